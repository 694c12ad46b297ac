/*
 * Dialog click listener that only dismisses the dialog; the shared INSTANCE serves as the
 * delete-confirmation dialog's negative button.
 */
package com.system.essentials.media.base.ui.detail.list;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    public static final DismissListener INSTANCE = new DismissListener();

    DismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

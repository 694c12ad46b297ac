/*
 * Stateless listener whose single INSTANCE just closes the dialog it serves; the Skype activity
 * uses it for its No button.
 */
package com.system.essentials.media.skype.ui.main;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}

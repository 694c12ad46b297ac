/*
 * Shared stateless listener that only dismisses its dialog; it is used as the negative-button
 * handler.
 */
package com.system.essentials.media.whatsapp.ui.main;

import android.content.DialogInterface;

final class DismissOnClickListener implements DialogInterface.OnClickListener {
  public static final DismissOnClickListener INSTANCE = new DismissOnClickListener();

  @Override
  public final void onClick(DialogInterface di, int which) {
    di.dismiss();
  }
}

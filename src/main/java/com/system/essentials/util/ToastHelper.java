/*
 * Shows messages as toasts built from the my_toast layout. showToastRes resolves a string resource
 * and showToast passes it on as a normal toast. showCustomToast inflates the view, sets the text
 * and centres the toast vertically, 120 pixels down for warnings and 70 otherwise.
 */
package com.system.essentials.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.system.essentials.R;

public class ToastHelper {

  /**
   * Walks up from the view to the root and turns off child clipping on each ViewGroup, so content
   * can draw outside its parent's bounds; a null view ends the walk.
   */
  public static void disableClipping(View view) {
    if (view == null) return;
    if (view instanceof ViewGroup) ((ViewGroup) view).setClipChildren(false);
    // the topmost parent of an attached view is not a View
    if (view.getParent() instanceof View) disableClipping((View) view.getParent());
  }

  public static void showToastRes(Context context, int resId, int toastLength) {
    showToast(context, context.getString(resId), toastLength);
  }

  public static void showToast(Context context, String msg, int toastLength) {
    showCustomToast(context, msg, toastLength, false);
  }

  public static void showCustomToast(Context context, String message, int toastLength, boolean isWarning) {
    View v = LayoutInflater.from(context).inflate(R.layout.my_toast, null);
    ImageView img = v.findViewById(R.id.image);

    TextView title = v.findViewById(R.id.textView1);
    title.setText(message);

    Toast t = new Toast(context);
    t.setGravity(Gravity.CENTER_VERTICAL, 0, isWarning ? 120 : 70);
    t.setDuration(toastLength);

    t.setView(v);
    t.show();
  }
}

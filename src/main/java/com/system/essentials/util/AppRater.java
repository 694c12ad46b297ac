/*
 * Builds a RatingDialog that counts four stars or more as a good review and reports each rating as
 * a tracking event.
 */
package com.system.essentials.util;

import android.content.Context;
import android.util.Log;

import com.system.essentials.R;

public class AppRater {

  public static void showRateDialog(final Context context, boolean doAsk) {
    Log.d("VHunterAppRate", "Show");
    RatingDialog rd = new RatingDialog(context, context.getString(R.string.rate_support_email));
    rd.setThreshold(4);

    rd.setRatingListener(new RatingDialog.RatingListener() {
      @Override
      public void onRated(int rate, boolean goodReview) {
        org.fentavik.tracking.EventTracker.track(context, goodReview ? "rated_ok" : "rated_bad");
      }
    });

    // An access count of 0 lets the count check pass, so the dialog appears unless doAsk is true
    // and the dialog was disabled before.
    rd.recordAccess(doAsk, 0);
  }
}

/*
 * Shows a star-rating AlertDialog and routes the result: ratings at or above the threshold open
 * the store listing, and lower ones send a feedback email or go to a FeedbackListener. The private
 * "apprate" preferences hold numOfAccess, which recordAccess increments and the later button
 * resets, and disabled, which a rating or the no button sets. recordAccess is the entry point: it
 * updates the count and shows the dialog once the count reaches its limit.
 */
package com.system.essentials.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.system.essentials.R;

public class RatingDialog implements DialogInterface.OnClickListener {

    private final Context context;
    private final SharedPreferences prefs;
    private View dialogView;
    private TextView messageView;
    private RatingBar ratingBar;
    private String supportEmail;
    /**
     * When true, reaching the threshold on the stars opens the store at once, and the positive
     * button no longer does.
     */
    private boolean reviewOnly = false;
    private String title = null, message = null;
    /**
     * threshold is the lowest whole-star rating counted as good; the stars are tinted unless
     * accentColor is -1.
     */
    private int threshold = 4, accentColor;
    private androidx.appcompat.app.AlertDialog dialog;
    private RatingListener ratingListener;
    private String laterText, negativeText, positiveText;
    private FeedbackListener feedbackListener;

    public RatingDialog(Context context, String supportEmail) {
        this.context = context;
        prefs = context.getSharedPreferences("apprate", Context.MODE_PRIVATE);
        this.supportEmail = supportEmail;
    }

    /**
     * shouldNegative adds the neutral no button. Each call replaces dialogView, ratingBar and
     * dialog, so clicks and rating changes act on the latest build.
     */
    private void buildDialog(boolean shouldNegative) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);

        dialogView = LayoutInflater.from(context).inflate(R.layout.stars, null);

        String title = this.title != null ? this.title : String.format(context.getResources().getString(R.string.rate_title), context.getResources().getString(R.string.app_name));
        String message = this.message != null ? this.message : context.getResources().getString(R.string.rate_message);

        messageView = dialogView.findViewById(R.id.text_content);
        messageView.setText(message);


        ratingBar = dialogView.findViewById(R.id.ratingBar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                Log.d("VHunterAppRate", "Rating changed : " + rating);
                // The float rating is compared with the int threshold; with threshold 4, 3.5 stars
                // does not count but 4.0 does.
                if (reviewOnly && rating >= threshold) {
                    openStore();
                    if (ratingListener != null)
                        ratingListener.onRated((int) ratingBar.getRating(), true);
                }
                // Enables the positive button only once a star is set, after onShow disabled it.
                // It reads the field dialog, which is assigned later in this method but before the
                // dialog can be shown.
                dialog.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).setEnabled((rating > 0f));
            }
        });

        if (accentColor != -1) {
            // Tints progress layers 1 and 2 and leaves layer 0 as it is; the cast requires the
            // layout's RatingBar to use a LayerDrawable.
            LayerDrawable progress = (LayerDrawable) ratingBar.getProgressDrawable();
            progress.getDrawable(1).setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
            progress.getDrawable(2).setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        }

        builder.setTitle(title);
        builder.setView(dialogView);

        String positive = positiveText != null ? positiveText : context.getResources().getString(R.string.rate_button);
        builder.setPositiveButton(positive, this);

        String rate_later = laterText != null ? laterText : context.getResources().getString(R.string.rate_later);
        // The negative button means later: its click resets numOfAccess to 0 instead of disabling
        // the dialog.
        builder.setNegativeButton(rate_later, this);

        if (shouldNegative) {
            String neutral = negativeText != null ? negativeText : context.getResources().getString(R.string.rate_no);
            builder.setNeutralButton(neutral, this);
        }

        dialog = builder.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            }
        });

    }

    /**
     * Writes to the same "apprate" file the prefs field reads, so showIfAllowed(true) stops
     * showing the dialog from then on.
     */
    private void markDisabled() {
        SharedPreferences prefs = context.getSharedPreferences("apprate", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("disabled", true);
        editor.apply();
    }

    /**
     * Tries the store app's market URI first and falls back to the web listing when no activity
     * handles that URI.
     */
    private void openStore() {
        final String appPackageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    private void sendEmail() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/email");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{supportEmail});
        intent.putExtra(Intent.EXTRA_SUBJECT, String.format(context.getResources().getString(R.string.rate_feedback_subject), context.getResources().getString(R.string.app_name)) + " (" + context.getPackageName() + ")");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.rate_feedback)));
    }

    /**
     * disabled blocks the dialog only when init is true; with false it still shows, but without
     * the neutral button.
     */
    private void showIfAllowed(boolean init) {
        boolean disabled = prefs.getBoolean("disabled", false);
        if (init && disabled)
            return;
        buildDialog(init);
        dialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With threshold 4, rating 3 sends an email or calls onLowRating, disables the dialog and
        // reports onRated(3, false); rating 5 opens the store unless reviewOnly and reports
        // onRated(5, true).
        switch (which) {
            case androidx.appcompat.app.AlertDialog.BUTTON_NEUTRAL:
                markDisabled();
                break;

            case androidx.appcompat.app.AlertDialog.BUTTON_NEGATIVE:
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("numOfAccess", 0);
                editor.apply();
                break;

            case androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE:
                int rate = (int) ratingBar.getRating();
                if (rate <= 0)
                    return;

                if (rate < threshold) {
                    if (feedbackListener == null)
                        sendEmail();
                    else
                        feedbackListener.onLowRating(rate);
                } else if (!reviewOnly) {
                    openStore();
                }

                markDisabled();

                if (ratingListener != null)
                    ratingListener.onRated(rate, (rate >= threshold) && !reviewOnly);
                break;

            default:
                return;
        }

        this.dialog.hide();
    }

    public RatingDialog setRatingListener(RatingListener listener) {
        ratingListener = listener;
        return this;
    }

    public RatingDialog setThreshold(int threshold) {
        this.threshold = threshold;
        return this;
    }

    /**
     * The count is read before it is incremented, so with times 3 the dialog shows on the third
     * call and on later calls until the later button resets the count.
     */
    public void recordAccess(boolean askToRate, int times) {
        buildDialog(askToRate);

        SharedPreferences.Editor editor = prefs.edit();
        int numOfAccess = prefs.getInt("numOfAccess", 0);
        editor.putInt("numOfAccess", numOfAccess + 1);
        editor.apply();

        if (numOfAccess + 1 >= times)
            showIfAllowed(askToRate);
    }

    public interface RatingListener {
        void onRated(int rate, boolean goodReview);
    }

    public interface FeedbackListener {
        void onLowRating(int rate);
    }

}

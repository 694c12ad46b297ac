/*
 * Opens the system chooser with an email intent addressed to the given address. Its subject is the
 * feedback-subject format filled with the app name, followed by the package name in parentheses,
 * and its body is empty.
 */
package com.system.essentials.util;

import android.content.Context;
import android.content.Intent;

import com.system.essentials.R;

public class FeedbackEmailSender {

    private Context context;
    private String email;

    public FeedbackEmailSender(Context context, String email) {
        this.context = context;
        this.email = email;
    }

    public void send() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/email");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, String.format(context.getResources().getString(R.string.rate_feedback_subject), context.getResources().getString(R.string.app_name)) + " (" + context.getPackageName() + ")");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.rate_feedback)));
    }

}

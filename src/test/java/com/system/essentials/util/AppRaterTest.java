/*
 * Tests AppRater's rating dialog on a plain AppCompatActivity and reads the apprate shared
 * preferences it writes. The rate helper opens the dialog, checks that the positive button stays
 * disabled until stars are set, sets the rating and presses a button. A positive press at 4 or 5
 * stars opens the store listing, falling back to the web page when no market app resolves. At 3
 * stars it opens a feedback mail chooser. Both set disabled. The negative button resets
 * numOfAccess, the neutral one disables prompts, and doAsk false shows the dialog even when
 * prompts are disabled.
 */
package com.system.essentials.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.system.essentials.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppRaterTest {

    private AppCompatActivity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The dialog is built from this activity, so it takes on the app theme set here.
        activity.setTheme(R.style.AppTheme);
        prefs = activity.getSharedPreferences("apprate", Context.MODE_PRIVATE);
    }

    private AlertDialog rate(boolean doAsk, float stars, int button) {
        AppRater.showRateDialog(activity, doAsk);
        // Runs the main looper so the dialog is shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button stays disabled until a rating is set on the next line.
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void goodRatingOpensTheStoreAndStopsPrompts() {
        AlertDialog dialog = rate(true, 4, AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        // With no resolution checks, the first store attempt, the market URI, is the one recorded.
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), store.getData());
        assertTrue(prefs.getBoolean("disabled", false));
        assertFalse(dialog.isShowing());

        // Clears the latest dialog, so a null next means no dialog was created at all.
        ShadowDialog.reset();
        AppRater.showRateDialog(activity, true);
        assertNull(ShadowDialog.getLatestDialog());
        // Asked from the settings (doAsk false), the prompt shows even after it was disabled.
        AppRater.showRateDialog(activity, false);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void storeFallsBackToTheWebListingWithoutAMarketApp() {
        // checkActivities(true) makes startActivity throw for intents nothing resolves, so the
        // market URI fails. The browser registered for the https listing lets the fallback start.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);

        rate(false, 5, AlertDialog.BUTTON_POSITIVE);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void lowRatingSendsFeedbackMail() {
        rate(false, 3, AlertDialog.BUTTON_POSITIVE);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The mail intent is wrapped in a chooser under EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(activity.getString(R.string.rate_support_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Feedback on System Essentials (" + activity.getPackageName() + ")",
                mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(prefs.getBoolean("disabled", false));
    }

    @Test
    public void laterResetsTheCountAndNoDisablesPrompts() {
        rate(true, 0, AlertDialog.BUTTON_NEGATIVE);
        // Later resets numOfAccess to 0, leaves prompts enabled and starts nothing.
        assertEquals(0, prefs.getInt("numOfAccess", -1));
        assertFalse(prefs.getBoolean("disabled", false));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A second round through the same helper; neutral disables prompts, and numOfAccess ends
        // at 1 instead of being reset to 0 as the negative button did.
        rate(true, 0, AlertDialog.BUTTON_NEUTRAL);
        assertTrue(prefs.getBoolean("disabled", false));
        assertEquals(1, prefs.getInt("numOfAccess", -1));
    }
}

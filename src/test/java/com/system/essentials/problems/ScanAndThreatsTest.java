/*
 * Runs a full scan through ScanningActivity with two installed apps, then opens ThreatsActivity
 * with the intent the scan started. It checks that only the game is listed, trusts the game
 * through the details button and a confirmation dialog, and checks the result. The game must leave
 * the menace cache, appear in the user whitelist, and not be found again by a new scan on the
 * shield. idleUntil is used where the next screen appears only after several looper passes.
 */
package com.system.essentials.problems;

import static com.system.essentials.problems.AntivirusTesting.idleUntil;
import static com.system.essentials.problems.AntivirusTesting.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.system.essentials.R;
import com.system.essentials.core.interfaces.Problem;
import com.system.essentials.core.model.MenaceCache;
import com.system.essentials.core.model.UserWhitelist;
import com.system.essentials.problems.activities.SafeActivity;
import com.system.essentials.problems.activities.ScanningActivity;
import com.system.essentials.problems.activities.ThreatsActivity;
import com.system.essentials.problems.services.MonitorShieldService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = AntivirusTesting.HostApp.class)
public class ScanAndThreatsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MonitorShieldService shield;

    @Before
    public void setUp() throws Exception {
        // The game carries an activity under com.adnet; the notes app has only its own activity
        // and INTERNET, and only the game is expected in the results.
        install("com.fun.game", "Fun Game", new String[]{"com.fun.game.Main", "com.adnet.AdActivity"});
        install("com.clean.notes", "Notes", new String[]{"com.clean.notes.Main"}, "android.permission.INTERNET");
        shield = AntivirusTesting.bindServices();
    }

    @Test
    public void scanListsTheBlacklistedAppAndTrustingItRemovesItForGood() throws Exception {
        ScanningActivity scanning = Robolectric.buildActivity(ScanningActivity.class).setup().get();
        // Polls for up to five seconds; the scan counts as finished once ScanningActivity starts
        // the next screen.
        assertTrue(idleUntil(() -> shadowOf(scanning).peekNextStartedActivity() != null));
        Intent next = shadowOf(scanning).getNextStartedActivity();
        assertEquals(ThreatsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(context.getString(R.string.threat_count, 1), ((TextView) scanning.findViewById(R.id.tv_threat)).getText().toString());

        // Built from the scan's own intent, so the threats screen gets whatever that intent
        // carries.
        ThreatsActivity threats = Robolectric.buildActivity(ThreatsActivity.class, next).setup().get();
        RecyclerView list = threats.findViewById(R.id.rv_scan_result);
        // RecyclerView creates its child views only after measure and layout; the 480 by 800
        // bounds leave room for all three rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // the Application header, the game, and the empty System header
        assertEquals(3, list.getAdapter().getItemCount());
        // Child 1 is the game's row, between the Application header at 0 and the System header at
        // 2.
        assertEquals("Fun Game", ((TextView) list.getChildAt(1).findViewById(R.id.tv_item_result_title)).getText().toString());

        list.getChildAt(1).performClick();
        // Waits for the details view to show its trust button; if it never appears, the click on
        // the next line fails.
        idleUntil(() -> threats.findViewById(R.id.bt_trust_app) != null);
        threats.findViewById(R.id.bt_trust_app).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the trust dialog is expected to lead to SafeActivity, which this waits for.
        idleUntil(() -> shadowOf(threats).peekNextStartedActivity() != null);

        assertEquals(SafeActivity.class.getName(), shadowOf(threats).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, new MenaceCache(context).getCount());
        boolean trusted = false;
        for (Problem problem : new UserWhitelist(context).getItems())
            trusted |= problem.getPackageName().equals("com.fun.game");
        assertTrue(trusted);
        // A fresh scan after trusting is expected to leave the game out, since it is now in the
        // whitelist.
        shield.scanInstalledApps();
        assertEquals(0, shield.getMenaceCache().getCount());
    }
}

/*
 * Tests of the subscription flow. openPaywall asks SubsManager, from a plain host Activity, to
 * show the paywall for "test_menu". It checks that the started intent targets PaywallActivity,
 * builds the paywall from that intent and idles. Purchase outcomes are set through
 * Adapty.setTestPurchase, and logged checks AdsTesting's record of events by tag and text. The
 * last test checks the screen-to-screen events sent by UserFlow.
 */
package com.system.essentials.billing;

import static org.fentavik.AdsTesting.idle;
import static org.fentavik.AdsTesting.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.adapty.Adapty;
import com.android.billingclient.api.Purchase;
import com.system.essentials.R;

import org.fentavik.AdsTesting;
import org.fentavik.SmartManager;
import org.fentavik.tracking.UserFlow;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaywallTest {

    @Before
    public void setUp() throws Exception {
        AdsTesting.reset();
    }

    private PaywallActivity openPaywall() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SubsManager.getInstance(host).showPaywall("test_menu");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PaywallActivity.class.getName(), started.getComponent().getClassName());
        PaywallActivity paywall = Robolectric.buildActivity(PaywallActivity.class, started).setup().get();
        idle();
        return paywall;
    }

    @Test
    public void paywallShowsTheProductAndAPurchaseComesBackCancelled() {
        // With no test purchase set, the start button ends in a logged SUBS_purchase_cancelled,
        // ads stay on and SmartManager stays uninitialized.
        PaywallActivity paywall = openPaywall();

        assertEquals("$2.99", ((TextView) paywall.findViewById(R.id.plan_price)).getText().toString());
        assertEquals("3 days free", ((TextView) paywall.findViewById(R.id.plan_bonus)).getText().toString());
        assertEquals("Start free trial", ((TextView) paywall.findViewById(R.id.button_start)).getText().toString());

        paywall.findViewById(R.id.button_start).performClick();
        idle();

        assertTrue(logged("TR@CK_Events", "SUBS_purchase_cancelled"));
        assertFalse(AdFreeStore.isAdFree(paywall));
        assertFalse(SmartManager.initialized);
    }

    @Test
    public void onlyACompletedPurchaseTurnsAdsOffAlsoAfterARestart() throws Exception {
        PaywallActivity paywall = openPaywall();
        // A purchase whose JSON purchaseState is 2 leaves ad-free off; the one with 1 below turns
        // it on and initializes SmartManager.
        Adapty.setTestPurchase(new Purchase("{\"purchaseState\":2}", ""));
        paywall.findViewById(R.id.button_start).performClick();
        idle();
        assertFalse(AdFreeStore.isAdFree(paywall));

        Adapty.setTestPurchase(new Purchase("{\"purchaseState\":1}", ""));
        paywall.findViewById(R.id.button_start).performClick();
        idle();
        assertTrue(AdFreeStore.isAdFree(paywall));
        assertTrue(SmartManager.initialized);

        // a new start reads the stored flag
        SmartManager.initialized = false;
        SmartManager.init(RuntimeEnvironment.getApplication());
        assertTrue(SmartManager.initialized);
    }

    @Test
    public void userFlowSendsEachScreenWithTheOneBefore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // "Consent" is logged with true and then "Splash Main Animation" with false; the second
        // event carries the first as its previous screen.
        UserFlow.logAction(activity, "Consent", true);
        UserFlow.logAction(activity, "Splash Main Animation", false);

        // The YandexMetrica-tagged events must hold both the current screen and the previous one,
        // and a FirebaseAnalytics event must mention UserFlow.
        assertTrue(logged("YandexMetrica", "screen=Splash Main Animation"));
        assertTrue(logged("YandexMetrica", "previous=Consent"));
        assertTrue(logged("FirebaseAnalytics", "UserFlow"));
    }
}

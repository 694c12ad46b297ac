/*
 * Drives the ad layer under Robolectric. banner() builds a controller whose listener plays the
 * screen's part and collects each AdView it is handed. interstitial() binds the service that
 * AdsTesting creates and counts each finish callback in finished. setUp resets the static
 * singletons before each test so that nothing carries over from an earlier one. The assertions
 * read logged events, stored attribution prefs, the collected banners and the finish count.
 */
package org.fentavik.ads;

import static org.fentavik.AdsTesting.idle;
import static org.fentavik.AdsTesting.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.system.essentials.billing.AdFreeStore;

import java.util.ArrayList;
import java.util.List;

import org.fentavik.AdsTesting;
import org.fentavik.ads.services.InterstitialServiceConnection;
import org.fentavik.ads.services.SmartInterstitialInternalService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsTest {
    private Activity activity;
    /**
     * Holds every AdView handed to the listener, in order; it stays empty when no banner is shown,
     * as in the ad-free test.
     */
    private final List<AdView> banners = new ArrayList<>();
    /**
     * Counts calls of the interstitial finish listener; each test that shows once expects exactly
     * one.
     */
    private int finished;

    @Before
    public void setUp() throws Exception {
        // The reset runs before the activity is built, so no singleton from an earlier test's
        // Application is reused.
        AdsTesting.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private BannerAdController banner(AdSize size) {
        // The listener puts the AdView into a FrameLayout, which the placeholder test later checks
        // as the banner's parent.
        return new BannerAdController(activity, "Test", Color.BLUE, size, "Test_Banner", adView -> {
            // what the screens do with the banner they are handed
            FrameLayout container = new FrameLayout(activity);
            container.addView(adView);
            adView.setVisibility(View.VISIBLE);
            banners.add(adView);
        });
    }

    private InterstitialServiceConnection interstitial() {
        // The service is registered for binding first, so that the bind the connection makes finds
        // it.
        AdsTesting.bindInterstitialService();
        return new InterstitialServiceConnection(activity, true, () -> finished++);
    }

    @Test
    public void bannerListenerGetsThePlaceholderBanner() {
        banner(AdSize.MEDIUM_RECTANGLE);
        // The banner is checked only after the main looper has run its posted tasks.
        idle();

        assertEquals(1, banners.size());
        AdView adView = banners.get(0);
        assertEquals("ca-app-pub-3940256099942544/6300978111", adView.getAdUnitId());
        assertEquals(1, adView.getChildCount());
        assertTrue(adView.getParent() instanceof FrameLayout);
        assertTrue(logged("TR@CK_Events", "BannerShow"));
    }

    @Test
    public void firstConfiguredBannerIsShownAndRevenueIsReportedWhenUnitsCarryAPrice() {
        // AdParams lists banner units 111 and 222 and one interstitial 333 carrying the price 2.5
        // after the bar; the first banner is expected to become ad unit "/111".
        activity.getSharedPreferences("attribution", Context.MODE_PRIVATE).edit()
                .putString("AdParams", "{\"banners\":\"111,222\",\"interstitials\":\"333|2.5\"}").commit();
        banner(AdSize.BANNER);
        idle();

        assertEquals(1, banners.size());
        assertEquals("/111", banners.get(0).getAdUnitId());
        // a priced first interstitial turns on the revenue reports
        assertTrue(logged("TR@CK_Events", "AdOpened_USD"));
        assertTrue(logged("YandexMetrica", "revenue 0 USD"));
        // the ad action waits in prefs until the install attribution is known
        String actions = activity.getSharedPreferences("attribution", Context.MODE_PRIVATE)
                .getString("AppActions", "");
        // The stored action type and unit are matched as JSON fragments, and the whole string is
        // the failure message.
        assertTrue(actions, actions.contains("\"actionType\":\"BSMA\"") && actions.contains("\"unit\":111"));
    }

    @Test
    public void interstitialFinishListenerFiresAfterTheAdCloses() {
        InterstitialServiceConnection connection = interstitial();
        idle();
        // A load must be pending before showAd, so that the show has an ad to wait for.
        assertTrue(connection.isLoadPending());

        connection.showAd("Test_Interstitial");
        idle();

        assertEquals(1, finished);
        assertTrue(logged("TR@CK_Events", "AdOpened"));
        assertFalse(logged("TR@CK_Events", "NoAd"));
    }

    @Test
    public void showWithoutWaitFinishesAtOnceWithNoAd() {
        InterstitialServiceConnection connection = interstitial();
        // Called before any idle, so nothing has loaded yet; with both numeric arguments zero the
        // show ends at once with NoAd.
        connection.showAdNow("Test_Interstitial", 0, 0);
        idle();

        assertEquals(1, finished);
        assertTrue(logged("TR@CK_Events", "NoAd"));
        assertFalse(logged("TR@CK_Events", "AdOpened"));
    }

    @Test
    public void bindingAgainAfterTheSystemStoppedTheServiceUsesTheNewService() {
        SmartInterstitialInternalService stopped = AdsTesting.bindInterstitialService();
        new InterstitialServiceConnection(activity, true, () -> finished++);
        idle();
        // the system stops the service while the process lives on, then a screen binds again
        stopped.onDestroy();
        SmartInterstitialInternalService fresh = AdsTesting.bindInterstitialService();
        new InterstitialServiceConnection(activity, true, () -> finished++);
        idle();

        // The SmartInt log names the service now in use; matching fresh's toString shows that the
        // destroyed instance was replaced.
        assertTrue(logged("SmartInt", "current = " + fresh));
    }

    @Test
    public void failedBindFinishesEveryShowAtOnce() {
        // Every bind to the service component now fails, so the connection never receives a
        // service.
        shadowOf(RuntimeEnvironment.getApplication())
                .declareComponentUnbindable(new ComponentName(activity, SmartInterstitialInternalService.class));
        InterstitialServiceConnection connection = new InterstitialServiceConnection(activity, true, () -> finished++);

        // There is no idle here, so the finish must come synchronously from showAd.
        connection.showAd("Test_Interstitial");

        assertEquals(1, finished);
    }

    @Test
    public void adFreeShowsNoBannerAndFinishesInterstitialsWithoutAd() {
        // The ad-free flag is set before any controller or connection exists.
        AdFreeStore.setAdFree(activity, true);
        banner(AdSize.BANNER);
        InterstitialServiceConnection connection = interstitial();
        idle();
        connection.showAd("Test_Interstitial");
        idle();

        assertEquals(0, banners.size());
        assertEquals(1, finished);
        assertFalse(logged("TR@CK_Events", "AdOpened"));
    }
}

/*
 * Tests of the main screen's home shortcuts, messenger cleaner tiles, settings tab and drawer.
 * launch reports free memory, binds the interstitial service, installs each named package as a
 * bare PackageInfo, builds the activity and lets AdsTesting idle. click performs a click, idles
 * and returns the next started intent; open reduces that intent to its class name. The tests cover
 * which cleaner tiles show for the installed packages, and the storage permission request behind
 * them. They also check the settings actions and how the monitoring switch depends on the ad-free
 * flag.
 */
package com.system.essentials.activities.new_design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Switch;

import com.google.android.material.tabs.TabLayout;
import com.system.essentials.R;
import com.system.essentials.StartApp;
import com.system.essentials.activities.permissions.PermissionGrantingActivity;
import com.system.essentials.billing.AdFreeStore;
import com.system.essentials.billing.PaywallActivity;
import com.system.essentials.media.telegram.ui.main.TelegramActivity;
import com.system.essentials.media.whatsapp.ui.main.WhatsAppActivity;
import com.system.essentials.problems.services.MonitoringService;

import org.fentavik.AdsTesting;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainActivity2Test {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by launch, which each test calls first.
     */
    private MainActivity2 activity;

    @Before
    public void setUp() throws Exception {
        AdsTesting.reset();
    }

    private void launch(String... installed) {
        // the host's part: the free memory and the interstitial service that the booster's page uses
        StartApp.reportFreeMemory(1L << 30);
        AdsTesting.bindInterstitialService();
        for (String pkg : installed) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        AdsTesting.idle();
    }

    /** Clicks a view (ButterKnife takes the next click once the looper ran) and returns what it started. */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        AdsTesting.idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private String open(int id) {
        Intent next = click(id);
        // Returns null when the click started nothing.
        return next == null ? null : next.getComponent().getClassName();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void homeShortcutsOpenTheirScreens() {
        launch();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        assertEquals(AntivirusActivity.class.getName(), open(R.id.btn_antivirus));
        assertEquals(AppManagerActivity.class.getName(), open(R.id.btn_app_manager));
        assertEquals(BatteryOptimizerActivity.class.getName(), open(R.id.btn_battery_optimizer));
        // no accessibility service and usage access yet: the granting screen comes first
        assertEquals(PermissionGrantingActivity.class.getName(), open(R.id.btn_circle_clean_junk));
        // The junk cleaner button stays disabled on this launch.
        assertFalse(activity.findViewById(R.id.btn_junk_cleaner).isEnabled());
    }

    @Test
    public void cleanerTilesShowOnlyInstalledAppsAndOpenAfterStoragePermission() {
        // Only WhatsApp and Telegram are installed, so the Viber and Snapchat tiles stay hidden
        // while the header shows.
        launch("com.whatsapp", "org.telegram.messenger");
        assertEquals(View.VISIBLE, visibility(R.id.layout_whatsapp));
        assertEquals(View.VISIBLE, visibility(R.id.layout_telegram));
        assertEquals(View.GONE, visibility(R.id.layout_viber));
        assertEquals(View.GONE, visibility(R.id.btn_snapchat));
        assertEquals(View.VISIBLE, visibility(R.id.tv_social_media_cleaners));

        // without storage access the tile asks for it, with the cleaner's code as request code
        click(R.id.btn_telegram);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only the low 16 bits are compared, so the check holds whatever the upper bits carry;
        // they must equal 2.
        assertEquals(2, request.requestCode & 0xffff);
        // Answering with the same request code and both permissions granted opens
        // TelegramActivity.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(TelegramActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With storage permissions granted in advance, the WhatsApp tile opens its screen
        // directly, without a request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(WhatsAppActivity.class.getName(), open(R.id.btn_whatsapp));
    }

    @Test
    public void withNoMessengerInstalledTheCleanersHeaderIsHidden() {
        launch();
        assertEquals(View.GONE, visibility(R.id.layout_whatsapp));
        assertEquals(View.GONE, visibility(R.id.tv_social_media_cleaners));
        assertEquals(View.GONE, visibility(R.id.space_line));
    }

    @Test
    public void settingsActions() {
        launch();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        AdsTesting.idle();

        assertEquals(Uri.parse("https://policy.example/privacy/"), click(R.id.btn_privacy_policy).getData());

        // Contact-us starts an intent that carries the mail intent in EXTRA_INTENT, and its first
        // recipient is the rate_support_email string.
        Intent mail = click(R.id.btn_contact_us).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.rate_support_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        assertEquals(DeviceInfoActivity.class.getName(), open(R.id.btn_device_info));

        // Rate-us shows a dialog rather than starting a screen.
        click(R.id.btn_rate_us);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void drawerRemoveAdsOpensThePaywallAndMonitoringNeedsAdFree() {
        launch();
        assertEquals(View.VISIBLE, visibility(R.id.nav_menu_activate));
        assertEquals(PaywallActivity.class.getName(), open(R.id.nav_menu_remove_ads));
        assertEquals(PaywallActivity.class.getName(), open(R.id.btn_activate));

        Switch monitoring = activity.findViewById(R.id.nav_switch_active_monitoring);
        // Without ad-free, turning the switch on opens the paywall, turns the switch back off and
        // starts no service.
        monitoring.setChecked(true);
        assertEquals(PaywallActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(monitoring.isChecked());
        assertNull(shadowOf(app).getNextStartedService());

        AdFreeStore.setAdFree(app, true);
        // After the ad-free flag is set, the same action starts MonitoringService, recorded on the
        // application.
        monitoring.setChecked(true);
        assertEquals(MonitoringService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}

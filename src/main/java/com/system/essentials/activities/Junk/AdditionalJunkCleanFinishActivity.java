/*
 * Shows how much junk the first cleaning pass removed and offers a second pass over the next batch
 * of apps. The per-app cache sizes arrive in the launching intent, are sorted largest first, and
 * the ten biggest are reported as cleared before being dropped, so the following ten become the
 * extra junk. Tapping clean either hands up to ten entries to the accessibility service, with this
 * activity as its ScanListener, or, when that service is not connected, starts the overlay service
 * and jumps to the finish screen. notifyStatus then picks the main screen, a restart of this
 * activity with the remaining map, or the finish screen.
 */
package com.system.essentials.activities.Junk;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdSize;
import com.system.essentials.R;
import com.system.essentials.activities.new_design.MainActivity2;
import com.system.essentials.helpers.common.AppHelper;
import com.system.essentials.helpers.common.CacheCleanTask;
import com.system.essentials.helpers.common.JunkCleanReporter;
import com.system.essentials.services.AppAccessibilityService;
import com.system.essentials.services.listeners.ScanListener;
import com.system.essentials.services.overlay.JunkCleanOverlayService;
import com.system.essentials.util.CleanerPrefs;

import org.fentavik.ads.BannerAdController;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AdditionalJunkCleanFinishActivity extends AppCompatActivity implements ScanListener {

    @BindView(R.id.cleared_value)
    TextView tvCleared;
    @BindView(R.id.extra_junk_value)
    TextView tvExtraJunk;
    @BindView(R.id.btn_cancel)
    AppCompatImageView buttonCancel;
    @BindView(R.id.btn_pro)
    AppCompatImageView buttonPro;
    @BindView(R.id.extra_clean)
    ConstraintLayout buttonClean;

    /**
     * Created in setUpViews, so it is null until onCreate has run; clearAppCaches,
     * openFinishScreen and notifyStatus all use it.
     */
    private CleanerPrefs cleanStats;

    /**
     * Package-to-size map held as a LinkedHashMap in descending size order; setUpViews removes the
     * ten largest, so afterwards its head is the next batch to clean. Null when the intent carried
     * no cache_app extra.
     */
    private Map<String, Long> cacheSizes;
    /**
     * Passed unchanged to the accessibility service and forwarded on restart; this class never
     * reads its contents.
     */
    private Map<String, String> appPackages;
    /**
     * Created on the first accessibility-driven clean and reused after that; its callback stops
     * the service's cleaning. Stopped on a status report and on destroy.
     */
    private CacheCleanTask cacheCleanTask;

    // Sums the sizes of the first count entries
    private long sumCacheSizes(int count) {
        // A missing map sums to zero rather than failing.
        if (cacheSizes == null) return 0;
        // The counter is incremented before the check, so a count of zero or less never matches
        // and every entry is added.
        long summed = 0;
        long sum = 0;
        for (long size : cacheSizes.values()) {
            sum += size;
            summed++;
            // Example: sizes 500, 300, 200 in iteration order with count 2 add 500 and 300 and
            // stop at 800; with count 5 the loop runs out after all three, giving 1000.
            if (summed == count) {
                break;
            }
        }
        return sum;
    }

    /**
     * Returns to the main screen, reusing an existing instance and clearing activities above it,
     * and withdraws the pending overlay request.
     */
    private void openMainScreen() {
        Intent intent = new Intent(this, MainActivity2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        AppAccessibilityService.clearOverlayRequest();
    }

    /**
     * The order matters: the cleared label must be computed before trimCacheSizes removes those
     * ten entries, and the extra-junk label after, from the next ten. With ten or fewer entries
     * nothing is trimmed and both labels show the same sum.
     */
    private void setUpViews() {
        loadBannerAd();
        tvCleared.setText(AppHelper.formatSize(sumCacheSizes(10)));
        trimCacheSizes();
        tvExtraJunk.setText(AppHelper.formatSize(sumCacheSizes(10)));
        buttonCancel.setOnClickListener(v -> openMainScreen());
        buttonClean.setOnClickListener(v -> clearAppCaches());
        cleanStats = new CleanerPrefs(this);
    }

    /**
     * Requests a medium-rectangle banner; the callback adds the delivered view, centered in
     * adViewContainer, only when it is non-null.
     */
    private void loadBannerAd() {
        new BannerAdController(this,
                "JunkCleanFinish",
                getResources().getColor(R.color.colorPrimary),
                AdSize.MEDIUM_RECTANGLE,
                "CleanJunk_Banner",
                bannerAdView -> {
                    if (bannerAdView != null) {
                        FrameLayout adViewContainer = findViewById(R.id.adViewContainer);
                        adViewContainer.setBackgroundColor(Color.parseColor("#00000000"));

                        FrameLayout.LayoutParams layoutParams =
                                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                        FrameLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                        adViewContainer.addView(bannerAdView, layoutParams);
                        bannerAdView.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Path used when cleaning runs through the overlay service: reports a result with zero sizes,
     * records the clear time, opens the finish screen with the sum of the first ten remaining
     * entries, and stops the overlay service 500 ms later.
     */
    private void openFinishScreen() {
        JunkCleanReporter.reportCleanResult(0, 0, 0, false, false, true);
        cleanStats.recordMainClear(new Date().getTime());
        Intent intent = new Intent(this, JunkCleanFinishActivity.class);
        intent.putExtra("cleared_value", sumCacheSizes(10));
        startActivity(intent);
        new Handler(getMainLooper())
                .postDelayed(
                        () -> stopService(new Intent(this, JunkCleanOverlayService.class)),
                        500
                );
    }

    private void clearAppCaches() {
        Log.d("JunkCleanFinish", "run clearAppCaches()");
        // Nothing to clean when the intent had no map or it is empty; the stored scan value is
        // then left as it was.
        if (cacheSizes == null || cacheSizes.size() <= 0) {
            return;
        }
        cleanStats.setLastScanningJunk(0);
        Log.d("JunkCleanFinish", "cacheMap exists, size: " + cacheSizes.size());
        // Copies at most the first ten entries, which are the ten largest still in the map; the
        // HashMap keeps only that selection, not the order.
        Map<String, Long> actualMap = new HashMap<>();
        for (Map.Entry<String, Long> entry : cacheSizes.entrySet()) {
            actualMap.put(entry.getKey(), entry.getValue());
            if (actualMap.size() == 10) {
                break;
            }
        }
        // With the accessibility service connected, the CacheCleanTask is started before cleaning
        // and notifyStatus later receives the outcome; otherwise the overlay service is started
        // and the finish screen opens after 600 ms without a status callback.
        if (AppAccessibilityService.isServiceConnected()) {
            JunkCleanReporter.reportCleanMode(false);
            if (cacheCleanTask == null) {
                cacheCleanTask = new CacheCleanTask(this, () -> AppAccessibilityService.stopCleaning(true));
            }
            cacheCleanTask.start();
            AppAccessibilityService.startCacheCleaning(actualMap, this, appPackages);
        } else {
            JunkCleanReporter.reportCleanMode(true);
            startService(new Intent(this, JunkCleanOverlayService.class));
            new Handler(getMainLooper())
                    .postDelayed(
                            this::openFinishScreen,
                            600
                    );
        }
    }

    // Drops the first ten entries, which were already counted as cleared
    private void trimCacheSizes() {
        if (cacheSizes == null) {
            return;
        }
        if (cacheSizes.size() > 10) {
            // Snapshots the keys into a list so the first ten can be removed through the keySet
            // view, which drops their values too; for example 13 sorted entries leave the 3
            // smallest.
            cacheSizes.keySet().removeAll(Arrays.asList(cacheSizes.keySet().toArray()).subList(0, 10));
        }
    }

    /**
     * Relaunches this activity with the already trimmed map, so the new instance reports the
     * current head as cleared and trims it in turn; each round advances ten entries.
     */
    private void restartWithCacheState() {
        Intent intent = new Intent(this, AdditionalJunkCleanFinishActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("cache_app", (Serializable) cacheSizes);
        intent.putExtra("app_map", (Serializable) appPackages);
        startActivity(intent);
        AppAccessibilityService.clearOverlayRequest();
        this.finish();
    }

    /**
     * Passes the sum of the up to ten entries just cleaned as cleared_value and closes this
     * screen.
     */
    private void openJunkFinishScreen() {
        Intent intent = new Intent(this, JunkCleanFinishActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("cleared_value", sumCacheSizes(10));
        startActivity(intent);
        AppAccessibilityService.clearOverlayRequest();
        this.finish();
    }

    /**
     * super finishes this activity; the main screen is then opened on top.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openMainScreen();
    }

    /**
     * Returns a LinkedHashMap iterating by size, largest first; for example {a=5, b=9, c=1}
     * becomes b, a, c. Collections.sort is stable, so equal sizes keep the input map's order. Null
     * input yields null.
     */
    private Map<String, Long> sortByValueDesc(Map<String, Long> unsortMap) {
        if (unsortMap == null) {
            return null;
        }
        List<Map.Entry<String, Long>> list =
                new LinkedList<>(unsortMap.entrySet());

        Map<String, Long> temp = new LinkedHashMap<>();
        Collections.sort(list, (o1, o2) -> (o2.getValue()).compareTo(o1.getValue()));


        for (Map.Entry<String, Long> entry : list) {
            temp.put(entry.getKey(), entry.getValue());
        }

        return temp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_extra_junk_clean_finish);
        ButterKnife.bind(this);
        // A missing extra leaves both maps null; setUpViews, trimCacheSizes and sumCacheSizes all
        // return early on that.
        if (getIntent() != null) {
            cacheSizes = sortByValueDesc((HashMap<String, Long>) getIntent().getSerializableExtra("cache_app"));
            appPackages = (HashMap<String, String>) getIntent().getSerializableExtra("app_map");
        }
        setUpViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the clean task if one was created so it does not keep running after the activity
        // is gone.
        if (cacheCleanTask != null) {
            cacheCleanTask.stop();
        }
        cacheCleanTask = null;
    }

    /**
     * Per-package events need no handling on this screen.
     */
    @Override
    public void notifyEvent(String packageName, int event) {

    }

    /**
     * Listener callback: opens the system details page of the given package; NO_HISTORY keeps that
     * page off the back stack once the user leaves it.
     */
    @Override
    public void notifyPackage(String packageName) {
        Log.d("JunkCleanFinish", "openAppSettings for package \"" + packageName + "\"");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setData(Uri.parse("package:" + packageName));
        startActivityForResult(intent, 0);
    }

    @Override
    public void notifyStatus(boolean success, boolean fromAccessibility, long milliSecondsConsumed) {
        Log.d("JunkCleanFinish", "finishRetreivingAppInfo");
        // Reports the total of all remaining entries and of the ten just cleaned; passing
        // cacheSizes.size() as count makes sumCacheSizes cover the whole map.
        JunkCleanReporter.reportCleanResult(sumCacheSizes(cacheSizes.size()),
                sumCacheSizes(10),
                milliSecondsConsumed,
                success,
                fromAccessibility,
                false);
        // Success ends the flow at the main screen. On failure the clear time is recorded and, if
        // prefs allow another round and more than ten entries remain, the activity restarts on the
        // rest; otherwise the finish screen shows the ten cleared.
        if (success) {
            Intent intent = new Intent(this, MainActivity2.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            AppAccessibilityService.clearOverlayRequest();
        } else {
            cleanStats.recordMainClear(new Date().getTime());
            if (cleanStats.isAdditionalClearAllowed() && cacheSizes.keySet().size() > 10) {
                restartWithCacheState();
            } else {
                openJunkFinishScreen();
            }
        }
        // Stopped on every outcome; the field stays set, so a later clean restarts the same task.
        if (cacheCleanTask != null)
            cacheCleanTask.stop();
    }
}

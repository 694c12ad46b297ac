/*
 * Scans installed apps for cache data, shows the found amount with an animated progress ring, and
 * then hands the cleaning off to an accessibility service, an overlay service or a hidden
 * package-manager call. A background thread walks the app list and records each package's cache
 * size in the shared static maps: on Oreo and later it asks the storage statistics service, and
 * below Oreo it uses a reflective size query whose results come back through PackageStatsCallback.
 * A separate ticker thread moves the displayed percentage forward, capped by how far the app loop
 * has got, and at 100 it switches the screen to its result or no-junk layout. A clean request
 * picks a route by platform level and service state. Each route ends on a finish screen, either
 * directly, through a cleaning listener callback, or after a broadcast that starts a delayed
 * success.
 */
package com.system.essentials.activities.Junk;

import android.app.Activity;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.StatFs;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.system.essentials.R;
import com.system.essentials.activities.new_design.MainActivity2;
import com.system.essentials.animations.ArcProgress;
import com.system.essentials.helpers.common.AnimationHelper;
import com.system.essentials.helpers.common.AppHelper;
import com.system.essentials.helpers.common.CacheCleanTask;
import com.system.essentials.helpers.common.CacheMap;
import com.system.essentials.helpers.common.ColorHelper;
import com.system.essentials.helpers.common.JunkCleanReporter;
import com.system.essentials.helpers.common.SizeFormatter;
import com.system.essentials.services.AppAccessibilityService;
import com.system.essentials.services.listeners.ScanListener;
import com.system.essentials.services.apps.AppEntry;
import com.system.essentials.services.apps.InstalledAppLoader;
import com.system.essentials.services.apps.ScanCallback;
import com.system.essentials.services.overlay.JunkCleanOverlayService;
import com.system.essentials.util.CleanerPrefs;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.fentavik.ads.BannerAdController;
import org.fentavik.ads.FinishListener;
import org.fentavik.ads.services.InterstitialServiceConnection;
import org.fentavik.reporting.Reporter;

/**
 * ScanListener callbacks (notifyStatus, notifyPackage, notifyEvent) report progress from cleaning
 * started in clearAppCaches. FinishListener's onFinished only logs here.
 */
public class ScanningDataActivity extends Activity implements ScanListener, FinishListener {

    private CacheCleanTask cacheCleanTask;
    /**
     * Package-name prefixes that removeExcludedPackages drops from the scan list. Matching is by
     * startsWith, so every package beginning with either string is skipped.
     */
    private static List<String> excludedPackages = new ArrayList<>();
    private Method freeStorageMethod;
    /**
     * Static, like cacheSizeMap and appLabelMap, so these values outlive this activity instance.
     * The 90-second reuse path in startScan shows totalCacheBytes left over from an earlier scan.
     */
    private static long totalCacheBytes;
    /**
     * Package name to cache bytes, filled only with packages above the 73000-byte cache threshold.
     * It is read in iteration order by sumTopCacheBytes, trimCacheMap and clearAppCaches.
     */
    private static Map<String, Long> cacheSizeMap;
    /**
     * Receives app-plus-data sizes during the scan and is not read anywhere in this class.
     */
    private LinkedList<Long> cacheSizeList;
    /**
     * Package name to display label, or "unknown" when the application info lookup fails. It is
     * passed on to the accessibility cleaner and the additional finish screen.
     */
    private static Map<String, String> appLabelMap;
    private Handler backgroundHandler;
    private Animation scaleAnimation;

    @BindView(R.id.scan_animation)
    LottieAnimationView scanAnimation;
    @BindView(R.id.view_scanning_progress)
    View layoutScanningProcess;
    @BindView(R.id.scan_progress)
    ArcProgress scanningProgress;
    @BindView(R.id.issue_cache)
    TextView issue_cache;
    @BindView(R.id.tv_scanning_info)
    TextView tv_scanning_info;
    @BindView(R.id.layout_scanning_no_junk)
    ConstraintLayout layoutScanningNoJunk;
    @BindView(R.id.layout_scanning_result)
    ConstraintLayout layoutScanningResult;
    @BindView(R.id.btn_cancel)
    AppCompatImageView btn_cancel;
    AdView adView;
    AlertDialog stopDialog;
    InterstitialServiceConnection adsService;
    private boolean scanFinished = false;
    /**
     * Volatile because the ticker thread increments it while updateScanProgress reads it on the UI
     * thread.
     */
    private volatile int scanProgress = 0;
    private LongBuffer progressTracker;
    private CleanerPrefs settings;

    static {
        excludedPackages.add("com.android");
        excludedPackages.add("com.system.essentials");
    }

    /**
     * Registered only between onResume and onPause. A "junkCleaner_message" broadcast with
     * start=true completes the clean as a success after a 4-second delay.
     */
    private BroadcastReceiver cacheReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Log.d("VHunter-ScanningData", "receiving junkCleaner_message");
                if (intent.getBooleanExtra("start", false)) {
                    // LocalBroadcastManager delivers on the main thread, so this Handler and the
                    // delayed notifyStatus both run on the main looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyStatus(true, true, 0L);
                        }
                    }, 4000L);
                }
            } catch (Exception e) {
                Log.e("VHunter-ScanningData", "error running junk cleaning: " + e.getMessage());
                e.printStackTrace();
                notifyStatus(true, true, 0L);
            }
        }
    };

    private void initExtras() {

    }

    /**
     * Runs on the scan thread for the app at index i. It adds that package's cache bytes from
     * every storage volume into cacheSizeMap, so a package with cache on two volumes gets the sum.
     * A failure for one volume is logged and the loop moves on to the next volume.
     */
    private void queryCacheStats(ArrayList<AppEntry> entities, int i) {
        try {
            Log.d("VHunter-ScanningData", "initCache() PROCESS \"" + entities.get(i).packageName + "\"");
            StorageStatsManager storageStatsManager = (StorageStatsManager) getSystemService(Context.STORAGE_STATS_SERVICE);
            StorageManager storageManager = (StorageManager) getSystemService(Context.STORAGE_SERVICE);

            List<StorageVolume> storageVolumes = storageManager.getStorageVolumes();

            UserHandle user = android.os.Process.myUserHandle();

            for (StorageVolume storageVolume : storageVolumes) {
                UUID uuid;
                String uuidStr = storageVolume.getUuid();
                // A null volume UUID is mapped to the default internal-storage UUID that the stats
                // query expects for the primary volume.
                if (uuidStr == null)
                    uuid = StorageManager.UUID_DEFAULT;
                else {
                    try {
                        uuid = UUID.fromString(uuidStr);
                    } catch (IllegalArgumentException e) {
                        // A volume ID that is not in UUID format is turned into a name-based UUID
                        // built from its bytes instead of aborting the query.
                        uuid = UUID.nameUUIDFromBytes(storageVolume.getUuid().getBytes());
                    }
                }

                try {
                    StorageStats stats = storageStatsManager.queryStatsForPackage(uuid, entities.get(i).packageName, user);
                    Log.d("VHunter-ScanningData", "storage stats for app of package name:" + entities.get(i).packageName + " : ");

                    // Only caches above 73000 bytes count as junk. Smaller ones still move the
                    // progress display but are not recorded.
                    if (stats.getCacheBytes() > 73000) {
                        if (cacheSizeMap.containsKey(entities.get(i).packageName))
                            cacheSizeMap.put(entities.get(i).packageName,
                                    cacheSizeMap.get(entities.get(i).packageName) + stats.getCacheBytes());
                        else
                            cacheSizeMap.put(entities.get(i).packageName, stats.getCacheBytes());
                        // The total covers only the first 10 values in the map's iteration order,
                        // the same count that clearAppCaches hands on for cleaning.
                        totalCacheBytes = sumTopCacheBytes(10);
                        // Feeds the tracker both the single value and the running top-10 total
                        // that updateScanProgress displays.
                        progressTracker.append(stats.getCacheBytes());
                        progressTracker.setTotalBytes(totalCacheBytes);
                        Log.d("VHunter-ScanningData", "SCAN_INFO: add cache value = " + stats.getCacheBytes());
                    }

                    // Refreshes the ring after every volume query, even when nothing was recorded,
                    // so the cap from the current index is applied promptly.
                    runOnUiThread(this::updateScanProgress);
                    long appDataBytes = stats.getAppBytes() + stats.getDataBytes();
                    if (appDataBytes > 0)
                        cacheSizeList.add(appDataBytes);
                    Log.d("VHunter-ScanningData", "getAppBytes:" + Formatter.formatShortFileSize(this,
                            stats.getAppBytes()) + " getCacheBytes:" + Formatter.formatShortFileSize(this,
                            stats.getCacheBytes()) + " getDataBytes:" + Formatter.formatShortFileSize(this,
                            stats.getDataBytes()));

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Message 100 marks one package as fully queried. updateHandler only logs it.
            updateHandler.sendEmptyMessage(100);
        } catch (Exception e) {
            Log.e("VHunter-ScanningData", "initCache exception: " + e.getMessage());
        }
    }

    // Starts the finished junk cleaning activity
    private void openFinishScreen() {
        // Reports the sum of every recorded package, which is why it passes the map size as the
        // limit, while the finish screen is given only the top-10 figure.
        JunkCleanReporter.reportCleanResult(sumTopCacheBytes(cacheSizeMap.size()), 0, 0, false, false, true);
        settings.recordMainClear(new Date().getTime());
        Intent intent = new Intent(this, JunkCleanFinishActivity.class);
        intent.putExtra("cleared_value", sumTopCacheBytes(10));
        startActivity(intent);
        // The overlay service is stopped half a second after the finish screen is started.
        new Handler(Looper.getMainLooper()).postDelayed(() -> stopService(new Intent(this, JunkCleanOverlayService.class)), 500);
    }

    /**
     * Queries the package sizes through the hidden getPackageSizeInfo API;
     * the results arrive in PackageStatsCallback.
     */
    private void fetchPackageSizeLegacy(PackageManager manager, ArrayList<AppEntry> list, int i) {
        // The method is looked up by name at runtime. If it does not exist or the call throws, the
        // package is simply left unmeasured and the scan continues.
        try {
            Method getPackageInfoMethod = manager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            getPackageInfoMethod.invoke(manager, list.get(i).packageName, new PackageStatsCallback());
        } catch (Exception e) {
            Log.d("VHunter-ScanningData", "getPackageSizeInfo exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    private void updateScanProgress() {
        // The cap is the share of apps reached so far. For example, with 40 apps and index 9, it
        // is 10 * 100 / 40 = 25, so the ring cannot pass 25 even if the ticker is further on.
        int maxProgress = (progressTracker.getIndex() + 1) * 100 / progressTracker.getValues().length;
        int progress = Math.min(maxProgress, scanProgress);
        scanningProgress.setProgress(progress);
        if (scanProgress < maxProgress)
            issue_cache.setText(AppHelper.formatSize(progressTracker.getTotalBytes() / 100 * scanProgress));
        else
            issue_cache.setText(AppHelper.formatSize(progressTracker.getTotalBytes()));
        // 100 is reached only when the last app's index is set and the ticker has also reached
        // 100. The result screen then appears 300 ms later.
        if (progress == 100) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                scanningProgress.setVisibility(View.GONE);
                if (progressTracker.getTotalBytes() > 0) {
                    issue_cache.setShadowLayer(25, 0, 0, getResources().getColor(R.color.textRedShadow));
                    AnimationHelper.animate(issue_cache, scaleAnimation);
                }
                // Saving the time only when junk was found means a no-junk scan never enables the
                // 90-second reuse in startScan.
                if (totalCacheBytes > 0)
                    settings.setLastScanningJunk(new Date().getTime());
                resetScanUi();
                tv_scanning_info.setText(getResources().getString(R.string.junk_to_clean));
            }, 300);
        }
    }

    /**
     * The first run() call happens on the calling thread, which is the scan thread. Each later
     * tick is posted to the new HandlerThread, so the counter goes from 0 to 100 in about five
     * seconds.
     */
    private void startProgressTicker() {
        // Advances the displayed scan progress by one every 50 ms until it reaches 100
        scanProgress = 0;
        HandlerThread mHandlerThread = new HandlerThread("BackgroundThread");
        mHandlerThread.start();
        backgroundHandler = new Handler(mHandlerThread.getLooper());
        new Runnable() {
            @Override
            public void run() {
                if (scanProgress < 100) {
                    scanProgress++;
                    runOnUiThread(() -> updateScanProgress());
                    backgroundHandler.postDelayed(this, 50);
                } else {
                    // The thread quits its own looper once the counter reaches 100. onDestroy
                    // covers the case where the activity goes away earlier.
                    mHandlerThread.quit();
                }
            }
        }.run();
    }

    /**
     * Runs when the screen is created, so opening it again rescans unless a junk-finding scan ended
     * within the last 90 seconds.
     */
    private void startScan() {
        try {
            // Check if scanning was completed recently and scanning results are already present
            long lastScanning = settings.getLastScanningJunk();
            // A stored 0 means no valid recent scan and stays 0, so durationScan is 0 and a new
            // scan starts. Math.abs keeps a clock moved backwards from producing a negative age.
            if (lastScanning != 0)
                lastScanning = Math.abs(new Date().getTime() - lastScanning);
            // The conversion truncates to whole seconds. A result from 45,000 ms ago gives 45 and
            // is reused, but one from 500 ms ago gives 0 and triggers a rescan.
            long durationScan = TimeUnit.SECONDS.convert(lastScanning, TimeUnit.MILLISECONDS);
            if (durationScan > 0 && durationScan <= 90L) {
                // The last scanning was within the threshold (90 seconds)
                issue_cache.setText(AppHelper.formatSize(totalCacheBytes));
                scanningProgress.setVisibility(View.GONE);
                issue_cache.setTextColor(ColorHelper.getColor(getResources(), R.color.HighRiskColor));
                AnimationHelper.animate(issue_cache, scaleAnimation);
                resetScanUi();
                tv_scanning_info.setText(getResources().getString(R.string.junk_to_clean));
                return;
            }

            // Start a new scan
            cacheSizeMap = new CacheMap<>();
            appLabelMap = new HashMap<>();
            cacheSizeList = new LinkedList<>();
            totalCacheBytes = 0L;
            scanningProgress.setVisibility(View.VISIBLE);
            Thread th = new Thread(() -> {
                int i;
                PackageManager manager;
                final ArrayList<AppEntry> list = new InstalledAppLoader(this).getApps();
                removeExcludedPackages(list);
                // One slot per remaining app. Its length is the divisor in updateScanProgress.
                progressTracker.setValues(new long[list.size()]);
                // The ticker starts only after the list is loaded, so the ring stays still while
                // apps are being enumerated.
                startProgressTicker();
                manager = getPackageManager();
                if (list == null) return;
                for (i = 0; i < list.size(); i++) {
                    // Setting the index before the query lets updateScanProgress raise its cap as
                    // each app is reached.
                    progressTracker.setIndex(i);
                    Log.d("VHunter-ScanningData", "SCAN_INFO: progress = " + progressTracker.getIndex());
                    ApplicationInfo ai = null;
                    try {
                        ai = manager.getApplicationInfo(list.get(i).packageName, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    final String appName = (String) (ai != null ? manager.getApplicationLabel(ai) : "unknown");
                    appLabelMap.put(list.get(i).packageName, appName);
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                        // If the SDK is less than Oreo
                        fetchPackageSizeLegacy(manager, list, i);
                    } else {
                        // If the SDK is Oreo or latter
                        queryCacheStats(list, i);
                    }
                }
                // Message 200 marks the end of the loop. With the legacy path, size callbacks for
                // the requested packages may still arrive after it.
                updateHandler.sendEmptyMessage(200);

            });
            th.start();
        } catch (Exception e) {
            Log.e("VHunter-ScanningData", "scanningCacheData exception: " + e.getMessage());
        }
    }

    // Logs when the size of a package or of all packages has been fetched
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 100:
                    Log.d("VHunter-ScanningData", "FETCH_PACKAGE_SIZE_COMPLETED");
                    break;
                case 200:
                    Log.d("VHunter-ScanningData", "ALL_PACKAGE_SIZE_COMPLETED");
                    break;
            }
        }

    };

    /**
     * Sends the whole cache map and label map to the additional cleaning screen as serialized
     * extras, clears the accessibility overlay request, and closes this screen.
     */
    private void openAdditionalFinish() {
        Intent intent = new Intent(this, AdditionalJunkCleanFinishActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("cache_app", (Serializable) cacheSizeMap);
        intent.putExtra("app_map", (Serializable) appLabelMap);
        startActivity(intent);
        AppAccessibilityService.clearOverlayRequest();
        finish();
    }

    private void openJunkFinish() {
        Intent intent = new Intent(this, JunkCleanFinishActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Same top-10 figure that openFinishScreen and the subMap in clearAppCaches use.
        intent.putExtra("cleared_value", sumTopCacheBytes(10));
        startActivity(intent);
        AppAccessibilityService.clearOverlayRequest();
        finish();
    }

    @OnClick
    public void onCleanClicked() {
        clearAppCaches();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Allows vector drawables to be inflated from resources before the layout is set.
        androidx.appcompat.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_scanning_data_new);

        ButterKnife.bind(this);
        initExtras();
        // A stop confirmation whose OK button closes the screen. resetScanUi later retitles it for
        // the cleaning phase.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(getString(R.string.stop_scanning));
        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> finish());
        builder.setNegativeButton(getString(R.string.cancel), null);
        stopDialog = builder.create();
        adsService = new InterstitialServiceConnection(this, false);
        Log.d("VHunter-ScanningData", "densityDpi = " + AppHelper.getDensityDpi(this));
        // The banner callback may run before or after the scan ends. It enables the progress
        // tracker only while scanFinished is still false.
        new BannerAdController(this, "VHunter-ScanningData", getResources().getColor(R.color.colorPrimary),
                AdSize.MEDIUM_RECTANGLE, "JunkScan_Banner", (adView) -> {
            if (adView == null) return;
            this.adView = adView;
            FrameLayout adViewContainer = findViewById(R.id.adViewContainer);
            FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            adParams.gravity = Gravity.CENTER;
            adViewContainer.addView(adView, adParams);
            adView.setVisibility(View.VISIBLE);
            if (!scanFinished)
                progressTracker.setEnabled(true);
        });
        // The scan thread and the banner callback both use progressTracker. It is created here,
        // before the scan starts.
        progressTracker = new LongBuffer();
        scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_animation);
        settings = new CleanerPrefs(this);
        btn_cancel.setVisibility(View.GONE);
        // startScan must come last because it reads settings and uses progressTracker and
        // scaleAnimation created just above.
        startScan();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops an active cleaning task and clears pending ticker posts so nothing touches this
        // activity's views after it is destroyed.
        adsService.unbind();
        if (cacheCleanTask != null)
            cacheCleanTask.stop();
        cacheCleanTask = null;
        if (backgroundHandler != null) {
            backgroundHandler.removeCallbacksAndMessages(null);
            // The ticker quits its thread only at 100, so the thread is quit here.
            backgroundHandler.getLooper().quit();
        }
        backgroundHandler = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() current when the activity is reused through single-top flags.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cacheReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(cacheReceiver, new IntentFilter("junkCleaner_message"));
        Log.d("VHunter-ScanningData", "scanning resume");
    }

    /**
     * Opens the system settings page of the specified app
     *
     * @param appPackageName represents the package name of the app
     */
    @Override
    public void notifyPackage(String appPackageName) {
        // Called by the cleaning listener to open the system app-details page for a package, with
        // no-history and clear-top flags and request code 0.
        Log.d("VHunter-ScanningData", "openAppSettings for package \"" + appPackageName + "\"");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setData(Uri.parse("package:" + appPackageName));
        startActivityForResult(intent, 0);
    }

    @Override
    public void onFinished() {
        Log.d("VHunter-ScanningData", "Finish showing ad");
    }

    @OnClick
    public void onCancelClicked() {
        showStopDialog();
    }

    @Override
    public void onBackPressed() {
        showStopDialog();
    }

    private void showStopDialog() {
        stopDialog.show();
    }

    /**
     * The Task to start cleaning the application caches
     */
    private void clearAppCaches() {
        Log.d("VHunter-ScanningData", "run clearAppCaches()");
        if (cacheSizeMap != null && cacheSizeMap.size() > 0) {

            // Reset the scanning date to avoid to use outdated scanning result
            // in future.
            settings.setLastScanningJunk(0);
            Log.d("VHunter-ScanningData", "cacheMap exists, size: " + cacheSizeMap.size());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (cacheSizeMap.size() > 30) {
                    trimCacheMap();
                    Log.d("VHunter-ScanningData", "cacheMap cutted, size: " + cacheSizeMap.size());
                }
                // Copies only the first 10 entries in cacheSizeMap's iteration order. These are
                // the same entries the top-10 totals on screen are summed from.
                Map<String, Long> subMap = new HashMap<>();
                for (Map.Entry<String, Long> entity : cacheSizeMap.entrySet()) {
                    subMap.put(entity.getKey(), entity.getValue());
                    if (subMap.size() == 10)
                        break;
                }
                // With the accessibility service connected, the task and service drive cleaning
                // and report back through notifyStatus. Otherwise the overlay is shown and the
                // finish screen opens after 600 ms.
                if (AppAccessibilityService.isServiceConnected()) {
                    JunkCleanReporter.reportCleanMode(false);
                    if (cacheCleanTask == null)
                        cacheCleanTask = new CacheCleanTask(this, () -> AppAccessibilityService.stopCleaning(true));
                    cacheCleanTask.start();
                    AppAccessibilityService.startCacheCleaning(subMap, this, appLabelMap);
                } else {
                    JunkCleanReporter.reportCleanMode(true);
                    startService(new Intent(this, JunkCleanOverlayService.class));
                    new Handler(Looper.getMainLooper()).postDelayed(this::openFinishScreen, 600);
                }
            } else {
                // Below Android M, every recorded package is passed to the hidden
                // freeStorageAndNotify route.
                JunkCleanReporter.reportCleanMode(false);
                startService(new Intent(this, JunkCleanOverlayService.class));
                runCacheCleaning();
            }
        }
    }

    /**
     * The cacheSizeMap must be cut so that only 30 packages can be stored
     */
    private void trimCacheMap() {
        //do we have more than the maximum?
        if (cacheSizeMap.size() > 30) {
            //get keys
            Set<String> keys = cacheSizeMap.keySet();
            //create a list from it (so we can slice it)
            List<String> listKeys = Arrays.asList(
                    keys.toArray(new String[keys.size()])
            );
            //now we create a sublist of the keys we dont need
            List<String> keysToDel = listKeys.subList(30, cacheSizeMap.size());
            //delete them
            cacheSizeMap.keySet().removeAll(keysToDel);
        }
    }

    /**
     * adds the n first cache entries together with a counter
     */
    private long sumTopCacheBytes(int maxitems) {
        long res = 0;
        int n = 0;
        for (Long val : cacheSizeMap.values()) {
            res += val;
            n++;
            if (n == maxitems)
                break;
        }
        return res;
    }

    /**
     * Removes the apps whose package name starts with one of the excludedPackages prefixes
     *
     * @param list represents the package list
     */
    public void removeExcludedPackages(List<AppEntry> list) {
        for (int i = 0; i < list.size(); i++) {
            for (String exclusion : excludedPackages) {
                if (list.get(i).packageName.startsWith(exclusion)) {
                    list.remove(i);
                    i--;
                    break;
                }
            }
        }
    }

    @Override
    public void notifyEvent(String packageName, int errorCode) {
        Log.e("VHunter-ScanningData", "More than 4 apps is failed to clean cache");
        int count = settings.getReportCount();
        if (count <= 5) {
            settings.setReportCount(++count);
            Reporter.sendReport(this, packageName, errorCode);
        }
    }

    /**
     * Receives the package sizes requested through getPackageSizeInfo
     */
    public class PackageStatsCallback extends IPackageStatsObserver.Stub {
        /**
         * Mirrors the recording step of queryCacheStats for the legacy path and runs on the thread
         * that delivers the observer callback.
         */
        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
            ScanCallback callback = new ScanCallback();
            callback.setPackageName(pStats.packageName);
            callback.setDataSize(pStats.dataSize);
            callback.setCacheSize(pStats.cacheSize);
            if (pStats.cacheSize > 73000) {
                if (cacheSizeMap.containsKey(pStats.packageName))
                    cacheSizeMap.put(pStats.packageName, pStats.cacheSize + cacheSizeMap.get(pStats.packageName));
                else
                    cacheSizeMap.put(pStats.packageName, pStats.cacheSize);
                totalCacheBytes = sumTopCacheBytes(10);
                progressTracker.append(pStats.cacheSize);
                progressTracker.setTotalBytes(totalCacheBytes);
                Log.d("VHunter-ScanningData", "SCAN_INFO: add cache value = " + pStats.cacheSize);
            }

            runOnUiThread(() -> updateScanProgress());
            // Unlike the Oreo path, this adds data plus code size even when the sum is zero.
            cacheSizeList.add(pStats.dataSize + pStats.codeSize);
            String cacheSize = SizeFormatter.format(pStats.cacheSize, false);
            String cacheSizeExternal = SizeFormatter.format(pStats.externalCacheSize, false);
            String dataSize = SizeFormatter.format(pStats.dataSize, false);
            String totalSize = SizeFormatter.format(pStats.dataSize + pStats.cacheSize, false);
            Log.d("VHunter-ScanningData", "initCache() PROCESS \"" + pStats.packageName + "\"");
            Log.d("VHunter-ScanningData", "Cache Size: " + cacheSize);
            Log.d("VHunter-ScanningData", "External Cache Size: " + cacheSizeExternal);
            Log.d("VHunter-ScanningData", "Data Size: " + dataSize);
            Log.d("VHunter-ScanningData", "Total Cache Size: " + totalSize);
            updateHandler.sendEmptyMessage(100);
        }
    }

    /**
     * Cleans the caches through the hidden freeStorageAndNotify API, used below Android M.
     */
    public void runCacheCleaning() {
        try {
            freeStorageMethod = getPackageManager().getClass().getMethod("freeStorageAndNotify", Long.TYPE, IPackageDataObserver.class);
            StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
            for (Map.Entry<String, Long> entity : cacheSizeMap.entrySet()) {
                broadcastPackageCleaned(entity.getKey());
                // Both factors are cast to long before multiplying. For example, 1,000,000 blocks
                // of 4096 bytes give 4,096,000,000 bytes, which exceeds the int range.
                freeStorageMethod.invoke(getPackageManager(), (long) stat.getBlockCount() * (long) stat.getBlockSize(), new IPackageDataObserver.Stub() {
                    @Override
                    public void onRemoveCompleted(String packageName, boolean succeeded) {
                        Log.e("VHunter-ScanningData", entity.getKey() + " cache cleaned");

                    }
                });
            }
        } catch (Exception e) {
            Log.e("VHunter-ScanningData", "runCleaning exception: " + e.getMessage());
            e.printStackTrace();
        }
        new Handler(Looper.getMainLooper()).postDelayed(this::openFinishScreen, 4000);
    }

    /**
     * Local broadcast carrying one package name, sent for each package in runCacheCleaning.
     */
    public void broadcastPackageCleaned(String packageName) {
        Log.d("VHunter-ScanningData", "boradcasting junkCleanerOverlay_message");
        Intent intent = new Intent("junkCleanerOverlay_message");
        intent.putExtra("package", packageName);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * This will open the cleanup finish activity
     */
    @Override
    public void notifyStatus(boolean success, boolean fromAccessibility, long milliSecondsConsumed) {
        Log.d("VHunter-ScanningData", "finishRetreivingAppInfo");

        JunkCleanReporter.reportCleanResult(sumTopCacheBytes(cacheSizeMap.size()), progressTracker.totalBytes,
                milliSecondsConsumed, success, fromAccessibility, false);
        if (success) {
            Intent intent = new Intent(this, MainActivity2.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            AppAccessibilityService.clearOverlayRequest();
        } else {
            settings.recordMainClear(new Date().getTime());
            // Show the "additional clean" page when it is allowed and more than 10 apps have junk
            if (settings.isAdditionalClearAllowed() && cacheSizeMap.keySet().size() > 10)
                openAdditionalFinish();
            else
                openJunkFinish();
        }
        if (cacheCleanTask != null)
            cacheCleanTask.stop();
    }

    /**
     * Switches from the scanning view to the outcome. It also sets scanFinished so a late banner
     * callback leaves the tracker disabled.
     */
    void resetScanUi() {
        scanFinished = true;
        if (stopDialog.isShowing())
            stopDialog.cancel();
        stopDialog.setTitle(getString(R.string.stop_junk_cleaning));
        layoutScanningProcess.setVisibility(View.GONE);
        scanAnimation.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.VISIBLE);
        // With nothing found, tapping the no-junk layout closes the screen. Otherwise the map is
        // trimmed to 30 entries before any cleaning can read it.
        if (totalCacheBytes == 0) {
            layoutScanningNoJunk.setVisibility(View.VISIBLE);
            layoutScanningResult.setVisibility(View.GONE);
            layoutScanningNoJunk.setOnClickListener((v) -> {
                finish();
            });
        } else {
            trimCacheMap();
            Log.d("VHunter-ScanningData", "scanning junk data complete, apps count: " + cacheSizeMap.size());
            Log.d("VHunter-ScanningData", "_doAfterScanWork");
            layoutScanningNoJunk.setVisibility(View.GONE);
            layoutScanningResult.setVisibility(View.VISIBLE);
        }
    }

}

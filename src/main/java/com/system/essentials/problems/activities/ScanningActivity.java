/*
 * Runs a scan of installed apps and then sends the user to a result screen. Once the monitor
 * service is available, setService registers this activity as its client and starts a background
 * worker. That worker installs a callback and asks the service to scan installed apps. The
 * service's scan-complete callback, forwarded through monitorListener, starts a ScanTask that is
 * paused and resumed with the activity. When that task reports back, the count is shown and an
 * interstitial is requested; onFinished then opens SafeActivity if the service's threat cache is
 * empty, otherwise ThreatsActivity.
 */
package com.system.essentials.problems.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.system.essentials.EssentialsApplication;
import com.system.essentials.R;
import com.system.essentials.core.interfaces.MonitorShieldCallback;
import com.system.essentials.core.interfaces.Problem;
import com.system.essentials.core.interfaces.Refreshable;
import com.system.essentials.core.model.AppState;
import com.system.essentials.core.utils.AppHelper;
import com.system.essentials.problems.services.MonitorShieldService;
import com.system.essentials.problems.services.ScanTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.fentavik.ads.BannerAdController;
import org.fentavik.ads.BannerListener;
import org.fentavik.ads.FinishListener;
import org.fentavik.ads.services.InterstitialServiceConnection;
import org.fentavik.tracking.EventTracker;
import org.joda.time.DateTime;

public class ScanningActivity extends AppCompatActivity implements MonitorShieldService.ClientCallback, FinishListener, MonitorShieldCallback {
    /**
     * Set by startScan. Service callbacks are forwarded to it, and they are dropped while it is
     * null.
     */
    MonitorShieldService.ClientCallback monitorListener = null;
    /**
     * Non-null only while a ScanTask runs; lifecycle methods use it to pause, resume or cancel the
     * task.
     */
    ScanTask scanTask = null;
    @BindView(R.id.tv_title_threat)
    TextView tvTitleThreat;
    @BindView(R.id.tv_threat)
    TextView tvThreat;
    @BindView(R.id.anim_file_scan)
    LottieAnimationView animFileScan;
    @BindView(R.id.iv_complete)
    ImageView ivComplete;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Created in onCreate. onScanCompleted shows an interstitial through it, and onDestroy unbinds
     * it.
     */
    InterstitialServiceConnection adManager;

    /**
     * Runs on the ScanWorker background thread. The listener is set before scanInstalledApps is
     * called so that a completion reported by the service is not dropped by onScanComplete's null
     * check.
     */
    private void startScan() {
        setMonitorListener(new MonitorShieldService.ClientCallback() {

            @Override
            public void onMenaceFound(Problem menace) {

            }

            @Override
            public void onScanComplete(List<PackageInfo> appsToScan, Set<Problem> problemCount) {
                // Marks the shared app state enabled and saves it before the animated scan starts.
                AppState appState = getScanProgress();
                appState.setEnabled(true);
                appState.save(ScanningActivity.this);
                int appCount = appsToScan.size();
                Log.d("EssentialsAv-Scanning", "start scanning animation for " + problemCount.size() + " menaces");
                runScan(appsToScan, problemCount);
            }
        });
        MonitorShieldService client = getMonitorService();
        if (client != null) {
            client.scanInstalledApps();
        }
    }

    /**
     * Starts a ScanTask over the installed packages. When the task calls refresh, the scan start
     * date is stored and onScanCompleted receives the collection originally passed in, not the
     * copy.
     */
    private void runScan(final List<PackageInfo> appsToScan, Collection<? extends Problem> problems) {
        // The task works on a copy, so later changes to the service's set do not change what the
        // task receives.
        final Collection<? extends Problem> problemCount = new ArrayList<>(problems);
        Log.d("EssentialsAv-Scanning", "start scanning, problem count " + problemCount.size());
        scanTask = new ScanTask(this, appsToScan, problemCount);
        scanTask.setListener(new Refreshable() {
            @Override
            public void refresh() {
                Log.d("EssentialsAv-Scanning", "finalize scan");
                // Cleared first so that onPause, onResume and onDestroy no longer touch a finished
                // task.
                scanTask = null;
                AppState appState = getScanProgress();
                appState.setStartDate(new DateTime());
                appState.save(ScanningActivity.this);
                onScanCompleted(problems);
            }
        });
        scanTask.execute();
    }

    private MonitorShieldService getMonitorService() {
        return ((EssentialsApplication) getApplication()).getMonitorService();
    }

    /**
     * True only when the service is bound and its threat cache holds zero entries. A null service
     * counts as not safe, which sends the user to ThreatsActivity.
     */
    private boolean isSafeAfterScan() {
        MonitorShieldService monitorShieldClient = getMonitorService();
        return monitorShieldClient != null && monitorShieldClient.getMenaceCache().getCount() == 0;
    }

    /**
     * Shows the final count (a collection of 3 problems formats threat_count with 3), hides the
     * scan animation, and then asks for the interstitial at once.
     */
    void onScanCompleted(Collection<? extends Problem> problemCount) {
        scanTask = null;
        tvTitleThreat.setText(R.string.scan_completed);
        tvThreat.setText(getString(R.string.threat_count, problemCount.size()));
        animFileScan.setVisibility(View.GONE);
        adManager.showAdNow("ThreatsScan_Interstitial", 0, 0);

    }

    /**
     * Returns the shared AppState for this context; both scan callbacks save through it.
     */
    public AppState getScanProgress() {
        return AppState.getInstance(ScanningActivity.this);
    }

    public void setMonitorListener(MonitorShieldService.ClientCallback monitorListener) {
        this.monitorListener = monitorListener;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onMenaceFound(Problem menace) {
        if (monitorListener != null) {
            monitorListener.onMenaceFound(menace);
        }
    }

    /**
     * Registration comes before the worker starts, so the service's scan results reach
     * onScanComplete here and are forwarded to monitorListener.
     */
    @Override
    public void setService(MonitorShieldService service) {
        service.registerClient(this);
        // The scan request is made off the main thread through an AsyncTask.
        new ScanWorker().execute();
        if (service.getMenaceCache().getCount() != 0) {
            int count = service.getMenaceCache().getCount();
        }
    }

    @Override
    public void onScanComplete(List<PackageInfo> appsToScan, Set<Problem> problemCount) {
        if (monitorListener != null) {
            monitorListener.onScanComplete(appsToScan, problemCount);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly: the user must confirm stopping the scan, and the dialog's
        // confirm button finishes the activity.
        AppHelper.showConfirmDialog(ScanningActivity.this, getString(R.string.stop_scanning), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("EssentialsAv-Scanning", "scanning create");
        EventTracker.track(this, "Scan");
        // Enables vector drawables from resources in compat views; it is set before the layout is
        // inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_scanning);
        ButterKnife.bind(this);
        // adManager is assigned before setService can start a scan, because the scan ends in
        // onScanCompleted, which calls it.
        adManager = new InterstitialServiceConnection(this, true);
        new BannerAdController(this, "EssentialsAv-Scanning", getResources().getColor(R.color.colorPrimary), AdSize.MEDIUM_RECTANGLE, "ThreatsScan_Banner", new BannerListener() {
            @Override
            public void onBannerShown(AdView bannerView) {
                if (bannerView == null) {
                    return;
                }
                FrameLayout frameLayout = findViewById(R.id.layout_ads);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                frameLayout.addView(bannerView, params);
                bannerView.setVisibility(View.VISIBLE);
            }
        });
        ((EssentialsApplication) getApplication()).addListener(this);
        // If the service is not yet available, no scan starts here; setService is the only path
        // that begins one.
        MonitorShieldService client = getMonitorService();
        if (client != null) {
            setService(client);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_cancel_default);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A scan still in progress is cancelled; a finished one has already set scanTask to null.
        if (scanTask != null) {
            scanTask.cancel(true);
        }
        adManager.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home shows the same stop-scanning confirmation as back.
        if (item.getItemId() == android.R.id.home) {
            AppHelper.showConfirmDialog(ScanningActivity.this, getString(R.string.stop_scanning), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });

        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The ScanTask is paused while the activity is in the background and resumed in onResume.
        if (scanTask != null) {
            scanTask.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("EssentialsAv-Scanning", "scanning resume");
        if (scanTask != null) {
            scanTask.resume();
        }
        // A launch from a notification carries its id. The default -1 means none, and only ids of
        // zero or more are cancelled.
        int id = getIntent().getIntExtra("notification_id", -1);
        if (id >= 0) {
            Log.d("EssentialsAv-Scanning", "Dismissing notification " + id);
            NotificationManagerCompat.from(this).cancel(id);
        }
        // The intent is replaced with an empty one so that a later resume does not cancel the
        // notification again.
        setIntent(new Intent());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Added again on return, since onStop removed it and onCreate does not run again.
        ((EssentialsApplication) getApplication()).addListener(this);
    }

    @Override
    protected void onStop() {
        ((EssentialsApplication) getApplication()).removeListener(this);
        super.onStop();
    }

    /**
     * Background AsyncTask whose only job is to call startScan off the main thread; it returns no
     * result.
     */
    class ScanWorker extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            Log.d("EssentialsAv-Scanning", "start scan");
            startScan();
            return null;
        }
    }

    @Override
    public void onFinished() {
        Log.d("EssentialsAv-Scanning", "Finish showing ad");
        // An empty threat cache leads to SafeActivity; anything else, including no bound service,
        // leads to ThreatsActivity. Both branches finish this activity, so back does not return to
        // the scan.
        if (isSafeAfterScan()) {
            Log.d("EssentialsAv-Scanning", "after scan - is safe");
            Intent intent = new Intent(this, SafeActivity.class);
            startActivity(intent);
            finish();
        } else {
            Log.d("EssentialsAv-Scanning", "after scan - not safe");
            Intent intent = new Intent(ScanningActivity.this, ThreatsActivity.class);
            startActivity(intent);
            finish();
        }

    }
}

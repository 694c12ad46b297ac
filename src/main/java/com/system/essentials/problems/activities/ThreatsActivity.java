/*
 * Lists the threats held in the monitor service's cache and lets the user open each one or skip
 * them all. refreshList rebuilds the list from the cache and wires item clicks to a detail
 * fragment pushed on the back stack. A back-stack listener hides the list whenever a detail is
 * showing. After a threat is removed, the activity either shows an interstitial or goes straight
 * to SafeActivity if the cache is empty, and the interstitial's callback runs the same check. A
 * package name passed in the launch intent opens that threat's detail directly once the list is
 * loaded.
 */
package com.system.essentials.problems.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.system.essentials.EssentialsApplication;
import com.system.essentials.R;
import com.system.essentials.activities.new_design.AntivirusActivity;
import com.system.essentials.adapters.ProblemListAdapter;
import com.system.essentials.core.interfaces.MonitorShieldCallback;
import com.system.essentials.core.interfaces.Problem;
import com.system.essentials.core.interfaces.ProblemIconLoader;
import com.system.essentials.problems.fragments.ResloveProblemDetailsFragment;
import com.system.essentials.problems.services.MonitorShieldService;

import java.util.ArrayList;
import java.util.List;

import org.fentavik.ads.BannerAdController;
import org.fentavik.ads.BannerListener;
import org.fentavik.ads.services.InterstitialServiceConnection;
import org.fentavik.tracking.EventTracker;
import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

/**
 * Activity that shows current infected apps
 */
public class ThreatsActivity extends BaseToolbarActivity implements MonitorShieldCallback {
    /**
     * Rebuilt on each refreshList. removeMenace needs it to be set, which happens only after
     * refreshList has run with a bound service.
     */
    ProblemListAdapter adapter;
    /**
     * True when a detail was opened from a launch package; the next removal then shows an
     * interstitial instead of checking for a clean cache at once. A click in the list sets it back
     * to false.
     */
    boolean waitingForAd = false;
    InterstitialServiceConnection adManager;
    @BindView(R.id.framelayout_skip_all)
    Button framelayout_skip_all;
    @BindView(R.id.result_layout)
    View result_layout;
    @BindView(R.id.rv_scan_result)
    RecyclerView rv_scan_result;
    @BindView(R.id.layout_ads)
    LinearLayout layout_ads;
    /**
     * The threat whose detail is showing, read back through getSelectedMenace.
     */
    private Problem selectedMenace;
    private DividerItemDecoration divider;
    /**
     * Package name read from the OpenPackage extra in onResume. It is cleared once its threat is
     * found and stays set if no listed threat matches.
     */
    private String pendingPackage;

    /**
     * Goes to SafeActivity only when the service is bound and its cache has zero entries;
     * otherwise does nothing.
     */
    private void returnToSafeIfClean() {
        MonitorShieldService client = getService();
        if (client != null && client.getMenaceCache().getCount() == 0) {
            startActivity(new Intent(this, SafeActivity.class));
            finish();
        }
    }

    private MonitorShieldService getService() {
        return ((EssentialsApplication) getApplication()).getMonitorService();
    }

    private void loadBannerAd() {
        new BannerAdController(this, "EssentialsAv-Threats", getResources().getColor(R.color.colorPrimary), AdSize.BANNER, "ThreatsList_Banner", new BannerListener() {
            @Override
            public void onBannerShown(AdView bannerView) {
                if (bannerView == null) {
                    return;
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layout_ads.addView(bannerView, params);
                bannerView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showProblemDetail(Problem menace) {
        setSelectedMenace(menace);
        // Reuses a fragment already tagged PROBLEM_DETAIL if one exists, else creates a new one.
        // The replace is added to the back stack so that back or onNavBack pops it.
        ResloveProblemDetailsFragment detailsFragment = (ResloveProblemDetailsFragment) getSupportFragmentManager().findFragmentByTag("PROBLEM_DETAIL");
        if (detailsFragment == null) {
            detailsFragment = new ResloveProblemDetailsFragment();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The same slide animations play on enter, exit and pop.
        transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        transaction.replace(R.id.container, detailsFragment
                , "PROBLEM_DETAIL");
        transaction.addToBackStack("PROBLEM_DETAIL");
        transaction.commit();
    }

    /**
     * Returns early when the service is null. Otherwise it copies the cache into a new adapter, so
     * the list does not follow later cache changes until the next refresh.
     */
    private void refreshList() {
        Log.d("EssentialsAv-Threats", "refresh menaces visual list");
        final MonitorShieldService client = getService();
        if (client == null) {
            Log.d("EssentialsAv-Threats", "can not refresh menaces - service is null");
            return;
        }
        updateService(client);
        ArrayList<Problem> problems = new ArrayList<>(client.getMenaceCache().getAll());
        adapter = new ProblemListAdapter(this, problems);
        rv_scan_result.setAdapter(adapter);
        StickyHeaderLayoutManager layoutManager = new StickyHeaderLayoutManager();
        rv_scan_result.setLayoutManager(layoutManager);

        // The previous refresh's divider is taken off first, so dividers do not add up.
        if (divider != null) rv_scan_result.removeItemDecoration(divider);
        divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // If setting the drawable throws, the exception is ignored and the divider keeps its theme
        // default.
        try {
            divider.setDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_threat_view, null));
        } catch (Exception e) {
        }
        rv_scan_result.addItemDecoration(divider);
        // The adapter reports a click through loadIcon. Here that opens the detail, and because
        // the user chose the item, no interstitial is awaited.
        adapter.setProblemClickListener(new ProblemIconLoader() {
            @Override
            public void loadIcon(Problem menace, ImageView iv_detail, Context context) {
                waitingForAd = false;
                showProblemDetail(menace);

            }
        });
        // Skip all refreshes the service's threat cache and goes straight to SafeActivity without
        // checking the cache count afterwards.
        framelayout_skip_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("EssentialsAv-Threats", "before trust all " + client.getUserWhiteList().getCount());
                client.refreshMenaceCache();
                Log.d("EssentialsAv-Threats", "after trust all " + client.getUserWhiteList().getCount());
                startActivity(new Intent(ThreatsActivity.this, SafeActivity.class));
                finish();
            }
        });
        // Opens the detail for the package named in the launch intent. Ads are loaded first and
        // waitingForAd is set, so the removal that follows shows an interstitial. Matching uses
        // equals, and only the first match is opened.
        if (pendingPackage != null) {
            for (final Problem problem : problems) {
                if (pendingPackage.equals(problem.getPackageName())) {
                    Log.d("EssentialsAv-Threats", "found problem for package " + pendingPackage);
                    pendingPackage = null;
                    adManager.loadAds();
                    waitingForAd = true;
                    showProblemDetail(problem);
                    break;
                }
            }
        }

    }

    private void updateService(MonitorShieldService client){
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_threats;
    }

    @Override
    protected void onNavBack() {
        // With an empty back stack the activity returns to the antivirus screen using clear-top
        // and single-top. Otherwise one detail fragment is popped, and the back-stack listener
        // shows the list again.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            Log.d("EssentialsAv-Threats", "empty back stack, default back");
            Intent intent = new Intent(this, AntivirusActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else {
            Log.d("EssentialsAv-Threats", getSupportFragmentManager().getBackStackEntryCount() + " items in back stack");
            getSupportFragmentManager().popBackStack();
        }
    }

    public Problem getSelectedMenace() {
        return selectedMenace;
    }

    /**
     * If the detail came from a launch package, an interstitial is shown and the callback set in
     * onCreate checks for a clean cache. Otherwise that check runs at once.
     */
    public void removeMenace(final Problem menace) {
        adapter.removeProblem(menace);
        updateService(getService());
        if (waitingForAd) {
            adManager.showAd("ThreatsReturnToList_Interstitial");
        } else {
            returnToSafeIfClean();
        }
    }

    public void setSelectedMenace(Problem selectedMenace) {
        this.selectedMenace = selectedMenace;
    }

    @Override
    public void onRefresh() {
    }

    /**
     * The argument is not used; refreshList reads the service from the application itself.
     */
    @Override
    public void setService(MonitorShieldService client) {
        refreshList();
    }

    @Override
    public void onBackPressed() {
        Log.d("EssentialsAv-Threats", "onBackPressed");
        // Back goes through onNavBack, so a detail fragment is popped before the activity is left.
        onNavBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("EssentialsAv-Threats", "result create");
        // A translucent status bar is requested only on KitKat or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The callback given to the connection calls returnToSafeIfClean, the same check
        // removeMenace skips while an ad is awaited.
        adManager = new InterstitialServiceConnection(this, false, () -> {
            Log.d("EssentialsAv-Threats", "on ad shown");
            returnToSafeIfClean();
        });
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // The list and the detail share the screen: zero entries means the list is
                // visible, and any entry hides it.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {

                    Log.d("EssentialsAv-Threats", "restoring main view");
                    result_layout.setVisibility(View.VISIBLE);
                } else {
                    Log.d("EssentialsAv-Threats", "hiding main view");
                    result_layout.setVisibility(View.GONE);
                }
            }
        });
        EssentialsApplication application = (EssentialsApplication) getApplication();
        MonitorShieldService client = application.getMonitorService();
        // The list loads here only if the service is ready; onResume refreshes it again in any
        // case.
        if (client != null) {
            refreshList();
        }
        application.addListener(this);
        loadBannerAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adManager.unbind();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // Read on every resume. When set, the intent is replaced with an empty one so the same
        // package is not opened twice.
        pendingPackage = intent.getStringExtra("OpenPackage");
        MonitorShieldService client = ((EssentialsApplication) getApplication()).getMonitorService();
        Log.d("EssentialsAv-Threats", "onResume, bound " + (client != null) + ", package " + (pendingPackage == null ? "null" : pendingPackage));
        if (pendingPackage != null) {
            int id = intent.getIntExtra("notification_id", -1);
            if (id >= 0) {
                Log.d("EssentialsAv-Threats", "Dismissing notification " + id);
                NotificationManagerCompat.from(this).cancel(id);
            }
            setIntent(new Intent());
            EventTracker.track(this, "OpenMenaceDetails");
            Log.d("EssentialsAv-Threats", "Opening activity for package " + pendingPackage);
        }
        if (client != null) {
            // The refresh may open the pending detail. The activity then leaves for SafeActivity
            // if the cache is empty, which also means no package can have matched.
            refreshList();
            returnToSafeIfClean();
        }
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
}

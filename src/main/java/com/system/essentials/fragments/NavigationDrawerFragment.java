/*
 * Drives the side drawer menu: a remove-ads entry and an activate button that open the paywall, a
 * switch that starts or stops the monitoring service, and a rate-app entry. The remove-ads icon
 * and the activate row follow AdFreeStore's ad-free state, and the switch follows
 * MonitoringService.isRunning(). The fragment registers as a MonitoringService client; its start
 * and stop calls, and every resume, resync the switch.
 */
package com.system.essentials.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.system.essentials.R;
import com.system.essentials.billing.AdFreeStore;
import com.system.essentials.billing.SubsManager;
import com.system.essentials.core.interfaces.Controllable;
import com.system.essentials.problems.services.MonitoringService;
import com.system.essentials.util.AppRater;
import com.system.essentials.util.CleanerPrefs;

public class NavigationDrawerFragment extends Fragment implements Controllable {
    /**
     * Set in onCreateView; the click and switch handlers read it when they run, so it must exist
     * before any tap.
     */
    private SubsManager billingManager;
    private View rootView;
    @BindView(R.id.nav_menu_remove_ads)
    LinearLayout navMenuRemoveAds;
    @BindView(R.id.nav_menu_activate)
    LinearLayout navMenuActivate;
    @BindView(R.id.btn_activate)
    Button btnActivate;
    @BindView(R.id.iv_menu_remove_ads)
    ImageView imageRemoveAds;
    @BindView(R.id.nav_switch_active_monitoring)
    Switch switchActiveMonitoring;
    @BindView(R.id.iv_menu_active_monitoring)
    ImageView imageActiveMonitoring;
    @BindView(R.id.nav_menu_rate_app)
    LinearLayout menuRateApp;

    public NavigationDrawerFragment() {
    }

    private void updateRemoveAdsState() {
        // Ad-free shows a green check and hides the activate row; otherwise the no-ads icon shows
        // along with the activate row.
        if (AdFreeStore.isAdFree(rootView.getContext())) {
            imageRemoveAds.setImageResource(R.drawable.check_green);
            navMenuActivate.setVisibility(View.GONE);
        } else {
            imageRemoveAds.setImageResource(R.drawable.no_ads);
            navMenuActivate.setVisibility(View.VISIBLE);
        }
    }

    private void setupMonitoringSwitch() {
        // Turning on starts the service only when ad-free; turning off always stops it.
        switchActiveMonitoring.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if(isChecked) {
                if(AdFreeStore.isAdFree(rootView.getContext()))
                    MonitoringService.start(rootView.getContext());
                else {
                    // Not ad-free: show the paywall, then reset the switch to
                    // MonitoringService.isRunning().
                    billingManager.showPaywall("side_menu_monitoring");
                    updateMonitoringSwitch();
                }
            } else MonitoringService.stop();
        });
    }

    private void setupRateAppClick() {
        menuRateApp.setOnClickListener(view -> AppRater.showRateDialog(rootView.getContext(), false));
    }

    private void setupRemoveAdsClicks() {
        // Each entry point passes its own label string to showPaywall.
        navMenuRemoveAds.setOnClickListener(view -> billingManager.showPaywall("side_menu_remove_ads_menu"));
        btnActivate.setOnClickListener(view -> billingManager.showPaywall("side_menu_remove_ads_activate"));
    }

    private void updateMonitoringSwitch() {
        // The listener is taken off while the switch follows the service, so only the user's own
        // toggles start, stop or ask for the paywall.
        switchActiveMonitoring.setOnCheckedChangeListener(null);
        switchActiveMonitoring.setChecked(MonitoringService.isRunning());
        setupMonitoringSwitch();
    }

    /**
     * Called through Controllable; both start and stop only match the switch to the service's
     * running state.
     */
    @Override
    public void start() {
        updateMonitoringSwitch();
    }

    @Override
    public void stop() {
        updateMonitoringSwitch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        // Binding must run before the setup calls below, since they use the bound views.
        ButterKnife.bind(this, rootView);

        billingManager = SubsManager.getInstance(getActivity());
        new CleanerPrefs(rootView.getContext());

        setupRemoveAdsClicks();
        setupMonitoringSwitch();
        setupRateAppClick();
        MonitoringService.addClient(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so ad-free or monitoring changes made while paused show up.
        updateRemoveAdsState();
        updateMonitoringSwitch();
    }
}

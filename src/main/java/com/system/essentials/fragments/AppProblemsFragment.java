package com.system.essentials.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.system.essentials.R;
import com.system.essentials.core.interfaces.Controllable;
import com.system.essentials.core.interfaces.MonitorShieldCallback;
import com.system.essentials.problems.activities.ScanningActivity;
import com.system.essentials.problems.services.MonitorShieldService;
import com.system.essentials.problems.services.MonitoringService;
import com.system.essentials.util.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppProblemsFragment extends BaseCleanerFragment implements MonitorShieldCallback, Controllable {
    private boolean hasIssues = false;

    @BindView(R.id.btScan)
    Button btScan;
    @BindView(R.id.tv_scan_status)
    TextView tv_scan_status;
    @BindView(R.id.action_bg)
    View actionBackground;
    @BindView(R.id.animated_comets)
    ImageView animatedComets;
    @BindView(R.id.animated_wave)
    ImageView animatedWave;
    @BindView(R.id.btMonitorEnable)
    Button btMonitorEnable;
    @BindView(R.id.btMonitorDisable)
    Button btMonitorDisable;
    @BindView(R.id.tv_monitor_title)
    TextView tv_monitor_title;

    private void refreshState() {
        Log.d("VHunterAv-Problems", "refresh");
        MonitorShieldService s = getApp().getMonitorService();
        if (s != null) {
            long lastCheck = s.getLastScanTime();
            if (lastCheck > 0) {
                int problems = s.getMenaceCache().getIssueCount();
                if (MonitoringService.isRunning()) {
                    tv_scan_status.setText(String.format(getResources().getString(R.string.found_issues), problems));
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd\u00a0HH:mm");
                    tv_scan_status.setText(String.format(getResources().getString(R.string.last_scan), sdf.format(new Date(lastCheck))) + "\n" + String.format(getResources().getString(R.string.found_issues), problems));
                }
                hasIssues = problems > 0;
            } else {
                tv_scan_status.setText(getResources().getString(R.string.run_first_analysis_to_check_threats));
                hasIssues = false;
            }
        } else {
            tv_scan_status.setText(R.string.run_first_analysis_to_check_threats);
            hasIssues = false;
        }
        this.onPageSelected(getTabIndex());
        boolean monitorEnabled = MonitoringService.isRunning();
        btMonitorDisable.setVisibility(monitorEnabled ? View.VISIBLE : View.GONE);
        btMonitorDisable.setEnabled(true);
        btMonitorEnable.setVisibility(monitorEnabled ? View.GONE : View.VISIBLE);
        btMonitorEnable.setEnabled(true);
        tv_monitor_title.setText(monitorEnabled ? R.string.threat_monitoring_enabled : R.string.threat_monitoring_disabled);
        tv_monitor_title.setTextColor(getResources().getColor(monitorEnabled ? R.color.textOK : R.color.textNormal));
    }

    protected int getTabIndex() {
        return 0;
    }

    @Override
    public void start() {
        refreshState();
    }

    @Override
    public void stop() {
        refreshState();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void setService(MonitorShieldService s) {
        refreshState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_problems, container, false);
        ButterKnife.bind(this, view);

        btScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onScanClicked();
            }
        });
        btMonitorEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btMonitorEnable.setEnabled(false);
                MonitoringService.start(getContext());
                refreshState();
            }
        });
        btMonitorDisable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btMonitorDisable.setEnabled(false);
                MonitoringService.stop();
                refreshState();
            }
        });

        getApp().addListener(this);
        MonitoringService.addClient(this);
        refreshState();
        animatedComets = view.findViewById(R.id.animated_comets);
        animatedComets.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.scan_start_animation));
        animatedWave.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bg_animation_scan));
        ToastHelper.disableClipping(animatedWave);
        return view;
    }

    @Override
    public void onDestroyView() {
        getApp().removeListener(this);
        MonitoringService.removeClient(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshState();
    }

    @Override
    void onPageSelected(int index) {
        super.onPageSelected(index);
        if (getActivity() != null) {
            if (getSelectedIndex() == index && animatedComets != null) {
                actionBackground.setVisibility(hasIssues ? View.VISIBLE : View.GONE);
            }
        }
    }

    @OnClick(R.id.animated_wave)
    public void onScanClicked() {
        Log.d("VHunterAv-Problems", "onScanClicked");
        Intent intent = new Intent(getActivity(), ScanningActivity.class);
        startActivity(intent);
    }
}

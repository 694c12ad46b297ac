package com.system.essentials.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.system.essentials.R;

public class AppProblemsFragment_ViewBinding implements Unbinder {
    private AppProblemsFragment target;
    private View animatedWaveView;

    public AppProblemsFragment_ViewBinding(final AppProblemsFragment target, View source) {
        this.target = target;
        target.btScan = Utils.findRequiredViewAsType(source, R.id.btScan, "field 'btScan'", Button.class);
        target.tv_scan_status = Utils.findRequiredViewAsType(source, R.id.tv_scan_status, "field 'tv_scan_status'", TextView.class);
        target.actionBackground = Utils.findRequiredView(source, R.id.action_bg, "field 'actionBackground'");
        target.animatedComets = Utils.findRequiredViewAsType(source, R.id.animated_comets, "field 'animatedComets'", ImageView.class);
        View view = Utils.findRequiredView(source, R.id.animated_wave, "field 'animatedWave' and method 'onScanClicked'");
        target.animatedWave = Utils.castView(view, R.id.animated_wave, "field 'animatedWave'", ImageView.class);
        animatedWaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onScanClicked();
            }
        });
        target.tv_monitor_title = Utils.findRequiredViewAsType(source, R.id.tv_monitor_title, "field 'tv_monitor_title'", TextView.class);
        target.btMonitorEnable = Utils.findRequiredViewAsType(source, R.id.btMonitorEnable, "field 'btMonitorEnable'", Button.class);
        target.btMonitorDisable = Utils.findRequiredViewAsType(source, R.id.btMonitorDisable, "field 'btMonitorDisable'", Button.class);
    }

    @Override
    public void unbind() {
        AppProblemsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btScan = null;
        target.tv_scan_status = null;
        target.actionBackground = null;
        target.animatedComets = null;
        target.animatedWave = null;
        target.tv_monitor_title = null;
        target.btMonitorEnable = null;
        target.btMonitorDisable = null;

        animatedWaveView.setOnClickListener(null);
        animatedWaveView = null;
    }
}

package com.system.essentials.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c;

import com.system.essentials.R;

public class AppProblemsFragment_ViewBinding implements Unbinder {
    private View animatedWaveView;

    public AppProblemsFragment_ViewBinding(final AppProblemsFragment target, View source) {
        target.btScan = c.c(source, R.id.btScan, "field 'btScan'", Button.class);
        target.tv_scan_status = c.c(source, R.id.tv_scan_status, "field 'tv_scan_status'", TextView.class);
        target.actionBackground = c.b(source, R.id.action_bg, "field 'actionBackground'");
        target.animatedComets = c.c(source, R.id.animated_comets, "field 'animatedComets'", ImageView.class);
        View view = c.b(source, R.id.animated_wave, "field 'animatedWave' and method 'onScanClicked'");
        target.animatedWave = c.a(view, R.id.animated_wave, "field 'animatedWave'", ImageView.class);
        animatedWaveView = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View p0) {
                target.onScanClicked();
            }
        });
        target.tv_monitor_title = c.c(source, R.id.tv_monitor_title, "field 'tv_monitor_title'", TextView.class);
        target.btMonitorEnable = c.c(source, R.id.btMonitorEnable, "field 'btMonitorEnable'", Button.class);
        target.btMonitorDisable = c.c(source, R.id.btMonitorDisable, "field 'btMonitorDisable'", Button.class);
    }
}

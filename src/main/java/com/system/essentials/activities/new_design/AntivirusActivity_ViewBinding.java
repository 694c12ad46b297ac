package com.system.essentials.activities.new_design;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c;

import com.system.essentials.R;

/**
 * Binds AntivirusActivity's fields by view id. layout_ads is bound as a FrameLayout, which matches
 * the field type in the activity.
 */
public class AntivirusActivity_ViewBinding implements Unbinder {
    private AntivirusActivity target;
    private View viewScan;

    public AntivirusActivity_ViewBinding(final AntivirusActivity target, View source)
    {
        this.target = target;

        target.toolbar = c.c(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.layout_ads = c.c(source, R.id.layout_ads, "field 'layout_ads'", FrameLayout.class);
        target.tvMonitoringStatus = c.c(source, R.id.tv_monitoring_status, "field 'tvMonitoringStatus'", TextView.class);
        target.btnMonitoringEnable = c.c(source, R.id.btn_enable, "field 'btnMonitoringEnable'", Button.class);
        target.btnMonitoringDisable = c.c(source, R.id.btn_disable, "field 'btnMonitoringDisable'", Button.class);
        target.tvLastScan = c.c(source, R.id.tv_last_scan, "field 'tvLastScan'", TextView.class);
        // btn_circle_antivirus has no field of its own. It serves only as the click source for
        // onScanClicked, and viewScan holds the reference.
        View view = c.b(source, R.id.btn_circle_antivirus, "method 'onScanClicked'");
        viewScan = view;
        view.setOnClickListener(new b()
        {
            @Override
            public void a(View clickedView)
            {
                target.onScanClicked();
            }
        });
    }
}

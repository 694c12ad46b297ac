/*
 * Binds the six views of the antivirus layout into AntivirusActivity's fields and routes taps on
 * the circle button to onScanClicked. The constructor finds each view by id in the root view.
 * unbind clears the fields and removes the click listener, and it may be called at most once.
 */
package com.system.essentials.activities.new_design;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.system.essentials.R;

public class AntivirusActivity_ViewBinding implements Unbinder {
    private AntivirusActivity target;
    private View viewScan;

    public AntivirusActivity_ViewBinding(final AntivirusActivity target, View source)
    {
        this.target = target;

        // If any of these ids is missing from the layout, the lookup throws an exception naming
        // the quoted field.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.layout_ads = Utils.findRequiredViewAsType(source, R.id.layout_ads, "field 'layout_ads'", FrameLayout.class);
        target.tvMonitoringStatus = Utils.findRequiredViewAsType(source, R.id.tv_monitoring_status, "field 'tvMonitoringStatus'", TextView.class);
        target.btnMonitoringEnable = Utils.findRequiredViewAsType(source, R.id.btn_enable, "field 'btnMonitoringEnable'", Button.class);
        target.btnMonitoringDisable = Utils.findRequiredViewAsType(source, R.id.btn_disable, "field 'btnMonitoringDisable'", Button.class);
        target.tvLastScan = Utils.findRequiredViewAsType(source, R.id.tv_last_scan, "field 'tvLastScan'", TextView.class);
        // The circle button is only a click source, not a field. It is kept in viewScan only so
        // unbind can remove its listener. The debouncing listener ignores taps that arrive in
        // quick succession.
        View view = Utils.findRequiredView(source, R.id.btn_circle_antivirus, "method 'onScanClicked'");
        viewScan = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onScanClicked();
            }
        });
    }

    @Override
    public void unbind()
    {
        AntivirusActivity target = this.target;
        // A second unbind throws IllegalStateException instead of returning quietly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.layout_ads = null;
        target.tvMonitoringStatus = null;
        target.btnMonitoringEnable = null;
        target.btnMonitoringDisable = null;
        target.tvLastScan = null;

        viewScan.setOnClickListener(null);
        viewScan = null;
    }
}

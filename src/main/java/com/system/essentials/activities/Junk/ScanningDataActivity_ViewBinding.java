/*
 * Wires the views of a ScanningDataActivity layout into that activity's fields, routes two clicks
 * to its handlers and undoes it all on unbind. The constructor looks up each view by id in the
 * given root view and assigns it to the target field. It also keeps the two clickable views so
 * their listeners can be detached later. unbind nulls the fields and listeners, and any later call
 * does nothing.
 */
package com.system.essentials.activities.Junk;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.system.essentials.R;
import com.system.essentials.animations.ArcProgress;

public class ScanningDataActivity_ViewBinding implements Unbinder {
    private ScanningDataActivity target;
    private View viewCancel;
    private View viewScanningResult;

    public ScanningDataActivity_ViewBinding(final ScanningDataActivity target, View source)
    {
        this.target = target;

        // Each required lookup throws an exception naming the quoted field if the id is absent
        // from the layout, so a layout missing any of these views stops binding at that point.
        target.issue_cache = Utils.findRequiredViewAsType(source, R.id.issue_cache, "field 'issue_cache'", TextView.class);
        target.tv_scanning_info = Utils.findRequiredViewAsType(source, R.id.tv_scanning_info, "field 'tv_scanning_info'", TextView.class);
        // The cancel button is looked up once and used both for the typed field and for the click
        // listener. It is kept in viewCancel so unbind can remove that listener.
        View view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'onCancelClicked'");
        target.btn_cancel = Utils.castView(view, R.id.btn_cancel, "field 'btn_cancel'", AppCompatImageView.class);
        viewCancel = view;
        // ButterKnife's debouncing listener ignores clicks that arrive in quick succession, so a
        // fast double tap reaches onCancelled only once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onCancelClicked();
            }
        });
        target.scanningProgress = Utils.findRequiredViewAsType(source, R.id.scan_progress, "field 'scanningProgress'", ArcProgress.class);
        target.layoutScanningProcess = Utils.findRequiredView(source, R.id.view_scanning_progress, "field 'layoutScanningProcess'");
        target.scanAnimation = Utils.findRequiredViewAsType(source, R.id.scan_animation, "field 'scanAnimation'", LottieAnimationView.class);
        // Same pattern for the result layout: the whole layout is the click target and leads to
        // onCleanClicked.
        view = Utils.findRequiredView(source, R.id.layout_scanning_result, "field 'layoutScanningResult' and method 'onCleanClicked'");
        target.layoutScanningResult = Utils.castView(view, R.id.layout_scanning_result, "field 'layoutScanningResult'", ConstraintLayout.class);
        viewScanningResult = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onCleanClicked();
            }
        });
        target.layoutScanningNoJunk = Utils.findRequiredViewAsType(source, R.id.layout_scanning_no_junk, "field 'layoutScanningNoJunk'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        ScanningDataActivity target = this.target;
        if (target == null) {
            return;
        }
        // Clearing the target first makes a second unbind return early instead of touching views
        // that are already nulled.
        this.target = null;

        target.issue_cache = null;
        target.tv_scanning_info = null;
        target.btn_cancel = null;
        target.scanningProgress = null;
        target.layoutScanningProcess = null;
        target.scanAnimation = null;
        target.layoutScanningResult = null;
        target.layoutScanningNoJunk = null;

        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewScanningResult.setOnClickListener(null);
        viewScanningResult = null;
    }
}

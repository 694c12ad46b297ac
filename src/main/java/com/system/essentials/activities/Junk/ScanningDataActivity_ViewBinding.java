package com.system.essentials.activities.Junk;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c;

import com.airbnb.lottie.LottieAnimationView;
import com.system.essentials.R;
import com.system.essentials.animations.ArcProgress;

/**
 * Binds the scan screen's views to fields of a ScanningDataActivity and routes two clicks to its
 * methods. The target is captured once, in this constructor.
 */
public class ScanningDataActivity_ViewBinding implements Unbinder {
    private ScanningDataActivity target;
    private View viewCancel;
    private View viewScanningResult;

    public ScanningDataActivity_ViewBinding(final ScanningDataActivity target, View source)
    {
        this.target = target;

        target.issue_cache = c.c(source, R.id.issue_cache, "field 'issue_cache'", TextView.class);
        target.tv_scanning_info = c.c(source, R.id.tv_scanning_info, "field 'tv_scanning_info'", TextView.class);
        // One View instance serves as the btn_cancel field and as the click source for
        // onCancelClicked. It is also kept in viewCancel.
        View view = c.b(source, R.id.btn_cancel, "field 'btn_cancel' and method 'onCancelClicked'");
        target.btn_cancel = c.a(view, R.id.btn_cancel, "field 'btn_cancel'", AppCompatImageView.class);
        viewCancel = view;
        // Each click on the cancel button calls onCancelClicked on the activity passed to this
        // constructor.
        view.setOnClickListener(new b()
        {
            @Override
            public void a(View clickedView)
            {
                target.onCancelClicked();
            }
        });
        target.scanningProgress = c.c(source, R.id.scan_progress, "field 'scanningProgress'", ArcProgress.class);
        target.layoutScanningProcess = c.b(source, R.id.view_scanning_progress, "field 'layoutScanningProcess'");
        target.scanAnimation = c.c(source, R.id.scan_animation, "field 'scanAnimation'", LottieAnimationView.class);
        // The result layout uses the same pattern as the cancel button: it is both a field and the
        // click source for onCleanClicked.
        view = c.b(source, R.id.layout_scanning_result, "field 'layoutScanningResult' and method 'onCleanClicked'");
        target.layoutScanningResult = c.a(view, R.id.layout_scanning_result, "field 'layoutScanningResult'", ConstraintLayout.class);
        viewScanningResult = view;
        view.setOnClickListener(new b()
        {
            @Override
            public void a(View clickedView)
            {
                target.onCleanClicked();
            }
        });
        target.layoutScanningNoJunk = c.c(source, R.id.layout_scanning_no_junk, "field 'layoutScanningNoJunk'", ConstraintLayout.class);
    }
}

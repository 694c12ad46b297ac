/*
 * ButterKnife binder for ScanningActivity. It looks up the two text views, the scan animation, the
 * completion image and the toolbar in the inflated view, and nulls them all on unbind. It does not
 * chain to another binder, because ScanningActivity extends AppCompatActivity directly.
 */
package com.system.essentials.problems.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.system.essentials.R;

public class ScanningActivity_ViewBinding implements Unbinder {
  private ScanningActivity target;

  public ScanningActivity_ViewBinding(ScanningActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, naming the field
    // in the message.
    target.tvTitleThreat = Utils.findRequiredViewAsType(source, R.id.tv_title_threat, "field 'tvTitleThreat'", TextView.class);
    target.tvThreat = Utils.findRequiredViewAsType(source, R.id.tv_threat, "field 'tvThreat'", TextView.class);
    target.animFileScan = Utils.findRequiredViewAsType(source, R.id.anim_file_scan, "field 'animFileScan'", LottieAnimationView.class);
    target.ivComplete = Utils.findRequiredViewAsType(source, R.id.iv_complete, "field 'ivComplete'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ScanningActivity target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleThreat = null;
    target.tvThreat = null;
    target.animFileScan = null;
    target.ivComplete = null;
    target.toolbar = null;
  }
}

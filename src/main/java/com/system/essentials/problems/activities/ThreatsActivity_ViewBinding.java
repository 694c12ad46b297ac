/*
 * Binder for ThreatsActivity that chains to the base binder for the toolbar, then binds the
 * skip-all button, the result container, the threat list and the ad layout. Unbind nulls these
 * four fields and then lets the base binder null the toolbar.
 */
package com.system.essentials.problems.activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.system.essentials.R;

public class ThreatsActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private ThreatsActivity target;

  public ThreatsActivity_ViewBinding(ThreatsActivity target, View source) {
    super(target, source);
    this.target = target;

    target.framelayout_skip_all = Utils.findRequiredViewAsType(source, R.id.framelayout_skip_all, "field 'framelayout_skip_all'", Button.class);
    // result_layout is bound as a plain View, since only its visibility is changed.
    target.result_layout = Utils.findRequiredView(source, R.id.result_layout, "field 'result_layout'");
    target.rv_scan_result = Utils.findRequiredViewAsType(source, R.id.rv_scan_result, "field 'rv_scan_result'", RecyclerView.class);
    target.layout_ads = Utils.findRequiredViewAsType(source, R.id.layout_ads, "field 'layout_ads'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ThreatsActivity target = this.target;
    // Because target is nulled on the first call, a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.framelayout_skip_all = null;
    target.result_layout = null;
    target.rv_scan_result = null;
    target.layout_ads = null;

    super.unbind();
  }
}

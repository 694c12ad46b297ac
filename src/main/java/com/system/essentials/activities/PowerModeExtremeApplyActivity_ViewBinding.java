/*
 * Binds the views of PowerModeExtremeApplyActivity for ButterKnife: the constructor looks up each
 * id in source and assigns the matching field on the target, and unbind sets every one of those
 * fields back to null. findRequiredView and findRequiredViewAsType throw when an id is missing or
 * has the wrong type, so the layout must contain all twelve views.
 */
package com.system.essentials.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hookedonplay.decoviewlib.DecoView;
import com.system.essentials.R;

public class PowerModeExtremeApplyActivity_ViewBinding implements Unbinder {
  private PowerModeExtremeApplyActivity target;

  public PowerModeExtremeApplyActivity_ViewBinding(PowerModeExtremeApplyActivity target,
      View source) {
    this.target = target;

    target.arcView = Utils.findRequiredViewAsType(source, R.id.dynamicArcView2, "field 'arcView'", DecoView.class);
    target.ist = Utils.findRequiredViewAsType(source, R.id.ist, "field 'ist'", TextView.class);
    target.sec = Utils.findRequiredViewAsType(source, R.id.sec, "field 'sec'", TextView.class);
    target.thir = Utils.findRequiredViewAsType(source, R.id.thi, "field 'thir'", TextView.class);
    target.fou = Utils.findRequiredViewAsType(source, R.id.fou, "field 'fou'", TextView.class);
    target.fif = Utils.findRequiredViewAsType(source, R.id.fif, "field 'fif'", TextView.class);
    target.completion = Utils.findRequiredViewAsType(source, R.id.completion, "field 'completion'", TextView.class);
    // The five step markers are bound as plain View, since the activity only sets their
    // background.
    target.istpic = Utils.findRequiredView(source, R.id.istpic, "field 'istpic'");
    target.secpic = Utils.findRequiredView(source, R.id.secpic, "field 'secpic'");
    target.thirpic = Utils.findRequiredView(source, R.id.thipic, "field 'thirpic'");
    target.foupic = Utils.findRequiredView(source, R.id.foupic, "field 'foupic'");
    target.fifthpic = Utils.findRequiredView(source, R.id.fifthpic, "field 'fifthpic'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PowerModeExtremeApplyActivity target = this.target;
    // A second unbind throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.arcView = null;
    target.ist = null;
    target.sec = null;
    target.thir = null;
    target.fou = null;
    target.fif = null;
    target.completion = null;
    target.istpic = null;
    target.secpic = null;
    target.thirpic = null;
    target.foupic = null;
    target.fifthpic = null;
  }
}

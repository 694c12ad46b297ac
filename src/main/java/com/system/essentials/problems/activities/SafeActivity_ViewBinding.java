/*
 * Binder for SafeActivity that first lets the base binder set the toolbar, then binds the
 * animation background view and the Lottie success view. Unbind nulls its own two fields before
 * delegating to the base unbind.
 */
package com.system.essentials.problems.activities;

import android.view.View;

import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.system.essentials.R;

public class SafeActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private SafeActivity target;

  public SafeActivity_ViewBinding(SafeActivity target, View source) {
    super(target, source);
    this.target = target;

    target.animBackground = Utils.findRequiredView(source, R.id.anim_background, "field 'animBackground'");
    target.animSuccess = Utils.findRequiredViewAsType(source, R.id.anim_success, "field 'animSuccess'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    SafeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animBackground = null;
    target.animSuccess = null;

    // The base unbind runs last and nulls the toolbar along with its own target reference.
    super.unbind();
  }
}

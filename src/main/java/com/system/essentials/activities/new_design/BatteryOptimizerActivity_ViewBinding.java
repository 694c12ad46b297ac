/*
 * Finds the battery screen's text views, toolbar and ad container in the given root view and
 * assigns them to a BatteryOptimizerActivity. It also attaches click listeners to the three mode
 * buttons that call the activity's matching handlers. The button views are kept here, not in the
 * activity, so unbind() can detach those listeners and clear every reference it set.
 */
package com.system.essentials.activities.new_design;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.system.essentials.R;

public class BatteryOptimizerActivity_ViewBinding implements Unbinder {
  private BatteryOptimizerActivity target;

  /**
   * Kept only so unbind() can remove the listener this binding attached.
   */
  private View normalModeButton;

  private View savingModeButton;

  private View extremeModeButton;

  public BatteryOptimizerActivity_ViewBinding(final BatteryOptimizerActivity target,
      View source) {
    this.target = target;

    View view;
    target.layout_ads = Utils.findRequiredViewAsType(source, R.id.layout_ads, "field 'layout_ads'", LinearLayout.class);
    target.tvBatteryPercentage = Utils.findRequiredViewAsType(source, R.id.tv_battery_percentage, "field 'tvBatteryPercentage'", TextView.class);
    target.tvBatteryRemaining = Utils.findRequiredViewAsType(source, R.id.tv_battery_remaining, "field 'tvBatteryRemaining'", TextView.class);
    target.tvNormalStatus = Utils.findRequiredViewAsType(source, R.id.tv_normal_status, "field 'tvNormalStatus'", TextView.class);
    target.tvUltraStatus = Utils.findRequiredViewAsType(source, R.id.tv_ultra_status, "field 'tvUltraStatus'", TextView.class);
    target.tvExtremeStatus = Utils.findRequiredViewAsType(source, R.id.tv_extreme_status, "field 'tvExtremeStatus'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The quoted description names the handler in the error raised when this button id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.btn_normal_mode, "method 'onNormalModeClicked'");
    normalModeButton = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier click is still
    // being handled, so a rapid double tap does not start the permission check twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNormalModeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ultra_mode, "method 'onSavingModeClicked'");
    savingModeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSavingModeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_extreme_mode, "method 'onExtremeModeClicked'");
    extremeModeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onExtremeModeClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BatteryOptimizerActivity target = this.target;
    // A second unbind() finds the target null and throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_ads = null;
    target.tvBatteryPercentage = null;
    target.tvBatteryRemaining = null;
    target.tvNormalStatus = null;
    target.tvUltraStatus = null;
    target.tvExtremeStatus = null;
    target.toolbar = null;

    // Listeners are detached before the button references are dropped, so the views no longer hold
    // handlers that point back at the activity.
    normalModeButton.setOnClickListener(null);
    normalModeButton = null;
    savingModeButton.setOnClickListener(null);
    savingModeButton = null;
    extremeModeButton.setOnClickListener(null);
    extremeModeButton = null;
  }
}

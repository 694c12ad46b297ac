package com.system.essentials.activities.new_design;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c;

import com.system.essentials.R;

/**
 * Binds the labels, toolbar and ad container of the battery screen by id, and connects the three
 * mode buttons to their click handlers.
 */
public class BatteryOptimizerActivity_ViewBinding implements Unbinder {
  private BatteryOptimizerActivity target;

  /**
   * The button views are kept in fields after their click listeners are set.
   */
  private View normalModeButton;

  private View savingModeButton;

  private View extremeModeButton;

  public BatteryOptimizerActivity_ViewBinding(final BatteryOptimizerActivity target,
      View source) {
    this.target = target;

    View view;
    target.layout_ads = c.c(source, R.id.layout_ads, "field 'layout_ads'", LinearLayout.class);
    target.tvBatteryPercentage = c.c(source, R.id.tv_battery_percentage, "field 'tvBatteryPercentage'", TextView.class);
    target.tvBatteryRemaining = c.c(source, R.id.tv_battery_remaining, "field 'tvBatteryRemaining'", TextView.class);
    target.tvNormalStatus = c.c(source, R.id.tv_normal_status, "field 'tvNormalStatus'", TextView.class);
    target.tvUltraStatus = c.c(source, R.id.tv_ultra_status, "field 'tvUltraStatus'", TextView.class);
    target.tvExtremeStatus = c.c(source, R.id.tv_extreme_status, "field 'tvExtremeStatus'", TextView.class);
    target.toolbar = c.c(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Through these handlers, the normal, ultra and extreme buttons call tryApplyPowerSettings
    // with 1, 2 and 3. Their ids must exist in the layout.
    view = c.b(source, R.id.btn_normal_mode, "method 'onNormalModeClicked'");
    normalModeButton = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View clickedView) {
        target.onNormalModeClicked();
      }
    });
    view = c.b(source, R.id.btn_ultra_mode, "method 'onSavingModeClicked'");
    savingModeButton = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View clickedView) {
        target.onSavingModeClicked();
      }
    });
    view = c.b(source, R.id.btn_extreme_mode, "method 'onExtremeModeClicked'");
    extremeModeButton = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View clickedView) {
        target.onExtremeModeClicked();
      }
    });
  }
}

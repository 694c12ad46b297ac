/*
 * Binds the seven views of PowerModeExtremeInfoActivity for ButterKnife: the constructor looks
 * each id up in source and assigns the target field, throwing when a view is missing or of the
 * wrong type. unbind nulls the same fields.
 */
package com.system.essentials.activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.system.essentials.R;

public class PowerModeExtremeInfoActivity_ViewBinding implements Unbinder {
  private PowerModeExtremeInfoActivity target;

  /**
   * Each lookup searches source for the given id, and the quoted field name appears in the
   * exception message when a lookup fails.
   */
  public PowerModeExtremeInfoActivity_ViewBinding(PowerModeExtremeInfoActivity target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.extendedtime = Utils.findRequiredViewAsType(source, R.id.tv_added_time, "field 'extendedtime'", TextView.class);
    target.extendedtimedetail = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'extendedtimedetail'", TextView.class);
    target.btnApply = Utils.findRequiredViewAsType(source, R.id.bg_battery_apply, "field 'btnApply'", AppCompatImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.bApply = Utils.findRequiredViewAsType(source, R.id.btn_apply, "field 'bApply'", Button.class);
    target.layout_ads = Utils.findRequiredViewAsType(source, R.id.layout_ads, "field 'layout_ads'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PowerModeExtremeInfoActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the check above catches any repeated call.
    this.target = null;

    target.recyclerView = null;
    target.extendedtime = null;
    target.extendedtimedetail = null;
    target.btnApply = null;
    target.toolbar = null;
    target.bApply = null;
    target.layout_ads = null;
  }
}

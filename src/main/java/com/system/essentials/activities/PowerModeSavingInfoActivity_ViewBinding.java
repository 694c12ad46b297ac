/*
 * Fills seven view fields of PowerModeSavingInfoActivity from a root view by resource id and nulls
 * them on unbind. The Butter Knife lookup throws if a required view is missing or has the wrong
 * type, and the message names the quoted field. unbind works only once; the cleared target makes a
 * second call throw IllegalStateException.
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

public class PowerModeSavingInfoActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbound; this doubles as the guard against a repeated unbind.
   */
  private PowerModeSavingInfoActivity target;

  public PowerModeSavingInfoActivity_ViewBinding(PowerModeSavingInfoActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.extendedtime = Utils.findRequiredViewAsType(source, R.id.tv_added_time, "field 'extendedtime'", TextView.class);
    target.extendedtimedetail = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'extendedtimedetail'", TextView.class);
    // btnApply is an image view bound to bg_battery_apply, while bApply below is the Button bound
    // to btn_apply; the two are separate views.
    target.btnApply = Utils.findRequiredViewAsType(source, R.id.bg_battery_apply, "field 'btnApply'", AppCompatImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.bApply = Utils.findRequiredViewAsType(source, R.id.btn_apply, "field 'bApply'", Button.class);
    target.layout_ads = Utils.findRequiredViewAsType(source, R.id.layout_ads, "field 'layout_ads'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PowerModeSavingInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are nulled, so a second call fails at the check above.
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

/*
 * Connects NavigationDrawerFragment's seven view fields to the views in its inflated layout and
 * clears them again. The constructor looks up each view by id with findRequiredViewAsType, which
 * fails if a view is missing or of the wrong type; unbind nulls every field and can run only once.
 */
package com.system.essentials.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.system.essentials.R;

public class NavigationDrawerFragment_ViewBinding implements Unbinder {
  private NavigationDrawerFragment target;

  public NavigationDrawerFragment_ViewBinding(NavigationDrawerFragment target, View source) {
    this.target = target;

    // The quoted field name is used only in the error raised when the view is absent or of another
    // class.
    target.navMenuRemoveAds = Utils.findRequiredViewAsType(source, R.id.nav_menu_remove_ads, "field 'navMenuRemoveAds'", LinearLayout.class);
    target.navMenuActivate = Utils.findRequiredViewAsType(source, R.id.nav_menu_activate, "field 'navMenuActivate'", LinearLayout.class);
    target.btnActivate = Utils.findRequiredViewAsType(source, R.id.btn_activate, "field 'btnActivate'", Button.class);
    target.imageRemoveAds = Utils.findRequiredViewAsType(source, R.id.iv_menu_remove_ads, "field 'imageRemoveAds'", ImageView.class);
    target.switchActiveMonitoring = Utils.findRequiredViewAsType(source, R.id.nav_switch_active_monitoring, "field 'switchActiveMonitoring'", Switch.class);
    target.imageActiveMonitoring = Utils.findRequiredViewAsType(source, R.id.iv_menu_active_monitoring, "field 'imageActiveMonitoring'", ImageView.class);
    target.menuRateApp = Utils.findRequiredViewAsType(source, R.id.nav_menu_rate_app, "field 'menuRateApp'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NavigationDrawerFragment target = this.target;
    // target is nulled right after this check, so a second unbind throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field means the fragment no longer holds the views once unbound.
    target.navMenuRemoveAds = null;
    target.navMenuActivate = null;
    target.btnActivate = null;
    target.imageRemoveAds = null;
    target.switchActiveMonitoring = null;
    target.imageActiveMonitoring = null;
    target.menuRateApp = null;
  }
}

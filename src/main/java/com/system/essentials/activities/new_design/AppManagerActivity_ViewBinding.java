/*
 * Finds nine views by resource id inside the given root view and stores them in the matching
 * fields of an AppManagerActivity, so that activity can use them directly. Once the constructor
 * returns, every one of those fields is set, and unbind() must then be called at most once to
 * clear them again.
 */
package com.system.essentials.activities.new_design;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.system.essentials.R;

public class AppManagerActivity_ViewBinding implements Unbinder {
  private AppManagerActivity target;

  public AppManagerActivity_ViewBinding(AppManagerActivity target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife fails with an error naming the quoted field if the id
    // is absent or the view has another type, so a layout change surfaces at bind time rather than
    // as a later null.
    target.layout_ads = Utils.findRequiredViewAsType(source, R.id.layout_ads, "field 'layout_ads'", LinearLayout.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.ivSort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'ivSort'", ImageView.class);
    target.tvUnInstall = Utils.findRequiredViewAsType(source, R.id.tv_uninstall, "field 'tvUnInstall'", TextView.class);
    target.tvUnInstallCount = Utils.findRequiredViewAsType(source, R.id.tv_uninstall_count, "field 'tvUnInstallCount'", TextView.class);
    // Unlike the others this uses findRequiredView without a type, so btnUnInstall is stored as a
    // plain View and only View methods can be relied on.
    target.btnUnInstall = Utils.findRequiredView(source, R.id.bg_uninstall, "field 'btnUnInstall'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field nulled first, so a second unbind() call sees
    // null and throws instead of clearing fields twice.
    AppManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field drops the activity's references to the layout; the field list here
    // must match the constructor's, or a view stays held.
    target.layout_ads = null;
    target.checkbox = null;
    target.ivSort = null;
    target.tvUnInstall = null;
    target.tvUnInstallCount = null;
    target.btnUnInstall = null;
    target.progressBar = null;
    target.recyclerView = null;
    target.toolbar = null;
  }
}

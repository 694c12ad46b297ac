package com.system.essentials.activities.new_design;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.c;

import com.system.essentials.R;

/**
 * Fills the view fields of AppManagerActivity from the inflated source layout. Each id must exist
 * in that layout, and each view must match the class passed beside it. The quoted text names the
 * field being bound.
 */
public class AppManagerActivity_ViewBinding implements Unbinder {
  private AppManagerActivity target;

  public AppManagerActivity_ViewBinding(AppManagerActivity target, View source) {
    this.target = target;

    target.layout_ads = c.c(source, R.id.layout_ads, "field 'layout_ads'", LinearLayout.class);
    target.checkbox = c.c(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.ivSort = c.c(source, R.id.iv_sort, "field 'ivSort'", ImageView.class);
    target.tvUnInstall = c.c(source, R.id.tv_uninstall, "field 'tvUnInstall'", TextView.class);
    target.tvUnInstallCount = c.c(source, R.id.tv_uninstall_count, "field 'tvUnInstallCount'", TextView.class);
    target.btnUnInstall = c.b(source, R.id.bg_uninstall, "field 'btnUnInstall'");
    target.progressBar = c.c(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.recyclerView = c.c(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = c.c(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }
}

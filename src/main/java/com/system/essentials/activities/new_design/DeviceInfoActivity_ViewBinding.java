package com.system.essentials.activities.new_design;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.b.c;

import com.liulishuo.magicprogresswidget.MagicProgressBar;
import com.system.essentials.R;

public class DeviceInfoActivity_ViewBinding implements Unbinder {
  private DeviceInfoActivity target;

  public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target, View source) {
    this.target = target;

    target.toolbar = c.c(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.layout_ads = c.c(source, R.id.layout_ads, "field 'layout_ads'", LinearLayout.class);
    target.pbRam = c.c(source, R.id.pb_ram, "field 'pbRam'", MagicProgressBar.class);
    target.tvRam = c.c(source, R.id.tv_ram_content, "field 'tvRam'", TextView.class);
    target.pbExternalStorage = c.c(source, R.id.pb_external_storage, "field 'pbExternalStorage'", MagicProgressBar.class);
    target.tvExternalStorage = c.c(source, R.id.tv_external_storage_content, "field 'tvExternalStorage'", TextView.class);
    target.tvBrand = c.c(source, R.id.tv_brand, "field 'tvBrand'", TextView.class);
    target.tvModel = c.c(source, R.id.tv_model, "field 'tvModel'", TextView.class);
    target.tvAndroidVersion = c.c(source, R.id.tv_android_version, "field 'tvAndroidVersion'", TextView.class);
    target.tvResolution = c.c(source, R.id.tv_resolution, "field 'tvResolution'", TextView.class);
  }
}

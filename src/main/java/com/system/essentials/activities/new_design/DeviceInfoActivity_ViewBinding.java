/*
 * Looks up the device-info screen's ten views by id in the given root view and assigns them to a
 * DeviceInfoActivity's fields; unbind() clears them. The two progress views must be
 * MagicProgressBar instances and the rest must have their declared types, so a mismatched layout
 * fails as soon as binding runs.
 */
package com.system.essentials.activities.new_design;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.liulishuo.magicprogresswidget.MagicProgressBar;
import com.system.essentials.R;

public class DeviceInfoActivity_ViewBinding implements Unbinder {
  private DeviceInfoActivity target;

  public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target, View source) {
    this.target = target;

    // Required lookups fail at once, naming the quoted field, if the id is missing or the view has
    // another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.layout_ads = Utils.findRequiredViewAsType(source, R.id.layout_ads, "field 'layout_ads'", LinearLayout.class);
    // The type check is against the third-party MagicProgressBar, so the layout must use that
    // widget for pb_ram and pb_external_storage.
    target.pbRam = Utils.findRequiredViewAsType(source, R.id.pb_ram, "field 'pbRam'", MagicProgressBar.class);
    target.tvRam = Utils.findRequiredViewAsType(source, R.id.tv_ram_content, "field 'tvRam'", TextView.class);
    target.pbExternalStorage = Utils.findRequiredViewAsType(source, R.id.pb_external_storage, "field 'pbExternalStorage'", MagicProgressBar.class);
    target.tvExternalStorage = Utils.findRequiredViewAsType(source, R.id.tv_external_storage_content, "field 'tvExternalStorage'", TextView.class);
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'tvBrand'", TextView.class);
    target.tvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tvModel'", TextView.class);
    target.tvAndroidVersion = Utils.findRequiredViewAsType(source, R.id.tv_android_version, "field 'tvAndroidVersion'", TextView.class);
    target.tvResolution = Utils.findRequiredViewAsType(source, R.id.tv_resolution, "field 'tvResolution'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceInfoActivity target = this.target;
    // The target is nulled before the fields are cleared, so calling unbind() a second time throws
    // rather than running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields cleared here match the constructor's assignments one for one; a view bound there
    // but not cleared here would stay referenced after unbind.
    target.toolbar = null;
    target.layout_ads = null;
    target.pbRam = null;
    target.tvRam = null;
    target.pbExternalStorage = null;
    target.tvExternalStorage = null;
    target.tvBrand = null;
    target.tvModel = null;
    target.tvAndroidVersion = null;
    target.tvResolution = null;
  }
}

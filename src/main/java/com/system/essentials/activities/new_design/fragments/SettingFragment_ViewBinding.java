/*
 * Finds SettingFragment's four rows in the source view and gives each a debounced click listener
 * that calls the matching fragment method. The views are kept in fields only so that unbind can
 * clear their listeners and drop the references.
 */
package com.system.essentials.activities.new_design.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.system.essentials.R;

/**
 * Wires SettingFragment's four rows to their click handlers; unbind detaches them.
 */
public class SettingFragment_ViewBinding implements Unbinder {
  private View privacyPolicyView;

  private View rateUsView;

  private View contactUsView;

  private View deviceInfoView;

  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    View view;
    // findRequiredView throws when the id is absent, naming the method in the message, so a layout
    // without this row fails at bind time.
    view = Utils.findRequiredView(source, R.id.btn_privacy_policy, "method 'openPrivacyPolicy'");
    privacyPolicyView = view;
    // The debouncing listener drops further clicks that come before the next frame, so a double
    // tap triggers the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPrivacyPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rate_us, "method 'openRateApp'");
    rateUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openRateApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_contact_us, "method 'openContactUs'");
    contactUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openContactUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_device_info, "method 'openDeviceInfo'");
    deviceInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDeviceInfo();
      }
    });
  }

  @Override
  public void unbind() {
    // All four fields are set together and cleared together, so checking one is enough. A second
    // unbind therefore throws instead of dereferencing null.
    if (privacyPolicyView == null) throw new IllegalStateException("Bindings already cleared.");

    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    rateUsView.setOnClickListener(null);
    rateUsView = null;
    contactUsView.setOnClickListener(null);
    contactUsView = null;
    deviceInfoView.setOnClickListener(null);
    deviceInfoView = null;
  }
}

/*
 * Connects HomeFragment to its inflated layout: the constructor fills the fragment's bound view
 * fields and installs click listeners that call its handler methods, and unbind removes those
 * listeners. Views that carry a handler are kept in this class's own fields because unbind needs
 * them to detach listeners. Each lookup throws with the given description when the id is missing
 * or the cast fails, so the layout must hold every id used here. Listeners are debouncing ones, so
 * a rapid second tap does not run the handler twice.
 */
package com.system.essentials.activities.new_design.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.system.essentials.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Click target for the WhatsApp cleaner; its null value marks that unbind already ran.
   */
  private View whatsappView;

  private View telegramView;

  private View instagramView;

  private View skypeView;

  private View facebookView;

  private View messengerView;

  private View viberView;

  private View snapchatView;

  /**
   * The arrow and tool targets have listeners but no fragment field, so this class keeps the only
   * reference used to detach them.
   */
  private View floatingArrowView;

  private View antivirusView;

  private View batteryOptimizerView;

  private View appManagerView;

  /**
   * target is final because each anonymous listener captures it and calls the fragment's handler
   * through it.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    // Reused for each view that needs both a field and a listener.
    View view;
    // rootLayout must be a MotionLayout because scrollUp triggers a transition on it.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", MotionLayout.class);
    target.tvTotalStorage = Utils.findRequiredViewAsType(source, R.id.tv_total_storage, "field 'tvTotalStorage'", TextView.class);
    target.tvUsedStorage = Utils.findRequiredViewAsType(source, R.id.tv_used_storage, "field 'tvUsedStorage'", TextView.class);
    target.tvFreeStorage = Utils.findRequiredViewAsType(source, R.id.tv_free_storage, "field 'tvFreeStorage'", TextView.class);
    // buttonClean is a plain View, so no cast is needed; btnJunkClean below must be an ImageView.
    target.buttonClean = Utils.findRequiredView(source, R.id.btn_circle_clean_junk, "field 'buttonClean'");
    target.btnJunkClean = Utils.findRequiredViewAsType(source, R.id.btn_junk_cleaner, "field 'btnJunkClean'", ImageView.class);
    target.layoutWhatsapp = Utils.findRequiredView(source, R.id.layout_whatsapp, "field 'layoutWhatsapp'");
    // The description names both the field and the method, so a missing view reports which of them
    // failed.
    view = Utils.findRequiredView(source, R.id.btn_whatsapp, "field 'ivWhatsapp' and method 'openWhatsAppCleaner'");
    // castView checks that the view already found is an ImageView before storing it, instead of
    // looking it up a second time.
    target.ivWhatsapp = Utils.castView(view, R.id.btn_whatsapp, "field 'ivWhatsapp'", ImageView.class);
    whatsappView = view;
    // DebouncingOnClickListener runs doClick for the first click and ignores further clicks until
    // it resets, so one tap starts one permission check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openWhatsAppCleaner();
      }
    });
    // Labels carry no handler and are bound by type only.
    target.tvWhatsapp = Utils.findRequiredViewAsType(source, R.id.tv_whatsapp, "field 'tvWhatsapp'", TextView.class);
    target.layoutTelegram = Utils.findRequiredView(source, R.id.layout_telegram, "field 'layoutTelegram'");
    view = Utils.findRequiredView(source, R.id.btn_telegram, "field 'ivTelegram' and method 'openTelegramCleaner'");
    target.ivTelegram = Utils.castView(view, R.id.btn_telegram, "field 'ivTelegram'", ImageView.class);
    telegramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTelegramCleaner();
      }
    });
    target.tvTelegram = Utils.findRequiredViewAsType(source, R.id.tv_telegram, "field 'tvTelegram'", TextView.class);
    target.layoutInstagram = Utils.findRequiredView(source, R.id.layout_instagram, "field 'layoutInstagram'");
    view = Utils.findRequiredView(source, R.id.btn_instagram, "field 'ivInstagram' and method 'openInstagramCleaner'");
    target.ivInstagram = Utils.castView(view, R.id.btn_instagram, "field 'ivInstagram'", ImageView.class);
    instagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openInstagramCleaner();
      }
    });
    target.tvInstagram = Utils.findRequiredViewAsType(source, R.id.tv_instagram, "field 'tvInstagram'", TextView.class);
    target.layoutSkype = Utils.findRequiredView(source, R.id.layout_skype, "field 'layoutSkype'");
    view = Utils.findRequiredView(source, R.id.btn_skype, "field 'ivSkype' and method 'openSkypeCleaner'");
    target.ivSkype = Utils.castView(view, R.id.btn_skype, "field 'ivSkype'", ImageView.class);
    skypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSkypeCleaner();
      }
    });
    target.tvSkype = Utils.findRequiredViewAsType(source, R.id.tv_skype, "field 'tvSkype'", TextView.class);
    target.layoutFacebook = Utils.findRequiredView(source, R.id.layout_facebook, "field 'layoutFacebook'");
    view = Utils.findRequiredView(source, R.id.btn_facebook, "field 'ivFacebook' and method 'openFacebookCleaner'");
    target.ivFacebook = Utils.castView(view, R.id.btn_facebook, "field 'ivFacebook'", ImageView.class);
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFacebookCleaner();
      }
    });
    target.tvFacebook = Utils.findRequiredViewAsType(source, R.id.tv_facebook, "field 'tvFacebook'", TextView.class);
    target.layoutMessenger = Utils.findRequiredView(source, R.id.layout_messenger, "field 'layoutMessenger'");
    view = Utils.findRequiredView(source, R.id.btn_messenger, "field 'ivMessenger' and method 'openMessengerCleaner'");
    target.ivMessenger = Utils.castView(view, R.id.btn_messenger, "field 'ivMessenger'", ImageView.class);
    messengerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMessengerCleaner();
      }
    });
    target.tvMessenger = Utils.findRequiredViewAsType(source, R.id.tv_messenger, "field 'tvMessenger'", TextView.class);
    target.layoutViber = Utils.findRequiredView(source, R.id.layout_viber, "field 'layoutViber'");
    view = Utils.findRequiredView(source, R.id.btn_viber, "field 'ivViber' and method 'openViberCleaner'");
    target.ivViber = Utils.castView(view, R.id.btn_viber, "field 'ivViber'", ImageView.class);
    viberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openViberCleaner();
      }
    });
    target.tvViber = Utils.findRequiredViewAsType(source, R.id.tv_viber, "field 'tvViber'", TextView.class);
    target.layoutSnapchat = Utils.findRequiredView(source, R.id.layout_snapchat, "field 'layoutSnapchat'");
    view = Utils.findRequiredView(source, R.id.btn_snapchat, "field 'ivSnapchat' and method 'openSnapchatCleaner'");
    target.ivSnapchat = Utils.castView(view, R.id.btn_snapchat, "field 'ivSnapchat'", ImageView.class);
    snapchatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSnapchatCleaner();
      }
    });
    target.tvSnapchat = Utils.findRequiredViewAsType(source, R.id.tv_snapchat, "field 'tvSnapchat'", TextView.class);
    // lineSpacer and the section header are bound so hideUninstalledApps can hide them when every
    // app row is gone.
    target.lineSpacer = Utils.findRequiredView(source, R.id.space_line, "field 'lineSpacer'");
    target.tvSocialMediaCleaners = Utils.findRequiredViewAsType(source, R.id.tv_social_media_cleaners, "field 'tvSocialMediaCleaners'", TextView.class);
    // The arrow, antivirus, battery and app-manager views have no field in the fragment, so only a
    // listener is installed.
    view = Utils.findRequiredView(source, R.id.floating_arrow, "method 'scrollUp'");
    floatingArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scrollUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_antivirus, "method 'openAntivirus'");
    antivirusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAntivirus();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_battery_optimizer, "method 'openBatteryOptimizer'");
    batteryOptimizerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openBatteryOptimizer();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_app_manager, "method 'openAppManager'");
    appManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAppManager();
      }
    });
  }

  @Override
  public void unbind() {
    // All twelve views are assigned in the constructor, so the first one being null means unbind
    // already ran.
    if (whatsappView == null) throw new IllegalStateException("Bindings already cleared.");

    // Only listeners and this class's references are cleared; the fragment's own view fields still
    // point at their views afterwards.
    whatsappView.setOnClickListener(null);
    whatsappView = null;
    telegramView.setOnClickListener(null);
    telegramView = null;
    instagramView.setOnClickListener(null);
    instagramView = null;
    skypeView.setOnClickListener(null);
    skypeView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    messengerView.setOnClickListener(null);
    messengerView = null;
    viberView.setOnClickListener(null);
    viberView = null;
    snapchatView.setOnClickListener(null);
    snapchatView = null;
    // Each listener is removed before its reference is dropped, so the view no longer calls into
    // the fragment.
    floatingArrowView.setOnClickListener(null);
    floatingArrowView = null;
    antivirusView.setOnClickListener(null);
    antivirusView = null;
    batteryOptimizerView.setOnClickListener(null);
    batteryOptimizerView = null;
    appManagerView.setOnClickListener(null);
    appManagerView = null;
  }
}

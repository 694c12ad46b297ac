package com.system.essentials.media.whatsapp.ui.main;

import android.app.Application;

import com.system.essentials.cleaner.ui.BaseMainViewModel;
import com.system.essentials.media.base.scan.FileScanner;
import com.system.essentials.targets.WhatsAppTarget;

/**
 * Cleaner for WhatsApp application
 */
public final class WhatsAppCleanerViewModel extends BaseMainViewModel {

  /**
   * Builds a new WhatsAppTarget on every call, so no scanner state is kept between calls.
   */
  @Override public FileScanner getDataSource() {
    return new WhatsAppTarget();
  }

  public WhatsAppCleanerViewModel(Application application) {
    super(application);
  }
}

/*
 * Telegram view model that gives the shared cleaner base a new TelegramApp scanner on every
 * getDataSource call.
 */
package com.system.essentials.media.telegram.ui.main;

import android.app.Application;

import com.system.essentials.cleaner.ui.BaseMainViewModel;
import com.system.essentials.media.base.scan.FileScanner;
import com.system.essentials.telegram.app.TelegramApp;

/**
 * Cleaner for Telegram application
 */
public final class TelegramCleanerViewModel extends BaseMainViewModel {

  @Override public FileScanner getDataSource() {
    return new TelegramApp();
  }

  /**
   * AndroidViewModelFactory needs this public Application constructor.
   */
  public TelegramCleanerViewModel(Application application) {
    super(application);
  }
}

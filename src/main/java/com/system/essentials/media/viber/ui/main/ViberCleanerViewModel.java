package com.system.essentials.media.viber.ui.main;

import android.app.Application;

import com.system.essentials.cleaner.ui.BaseMainViewModel;
import com.system.essentials.media.base.scan.FileScanner;
import com.system.essentials.viber.app.ViberApp;

/**
 * Cleaner for Viber application
 */
public final class ViberCleanerViewModel extends BaseMainViewModel {
  /**
   * Created once in the constructor, so every getDataSource call returns the same scanner for the
   * life of this view model.
   */
  private final FileScanner repository;

  @Override
  public FileScanner getDataSource() {
    return repository;
  }

  public ViberCleanerViewModel(Application application) {
    super(application);
    this.repository = (FileScanner) new ViberApp();
  }
}

/*
 * Hands the Skype scanner to BaseMainViewModel. A SkypeApp is created with each view model, and
 * getDataSource always returns that instance.
 */
package com.system.essentials.media.skype.ui.main;

import android.app.Application;

import com.system.essentials.media.base.scan.FileScanner;
import com.system.essentials.cleaner.ui.BaseMainViewModel;
import com.system.essentials.skype.app.SkypeApp;

public final class SkypeViewModel extends BaseMainViewModel {
    private final FileScanner repository = new SkypeApp();

    public SkypeViewModel(Application application) {
        super(application);
    }

    @Override
    public FileScanner getDataSource() {
        return this.repository;
    }
}

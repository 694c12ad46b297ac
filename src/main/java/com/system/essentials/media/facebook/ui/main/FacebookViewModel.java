/*
 * View model of the Facebook cleaner screen: the behaviour of BaseMainViewModel, with a
 * FacebookAppConfig as its file scanner.
 */
package com.system.essentials.media.facebook.ui.main;

import android.app.Application;

import com.system.essentials.media.base.scan.FileScanner;
import com.system.essentials.cleaner.ui.BaseMainViewModel;
import com.system.essentials.facebook.config.FacebookAppConfig;

public final class FacebookViewModel extends BaseMainViewModel {
    private final FileScanner repository = new FacebookAppConfig();

    public FacebookViewModel(Application application) {
        super(application);
    }

    @Override
    public FileScanner getDataSource() {
        // The same scanner instance on every call, made when the view model is.
        return this.repository;
    }
}

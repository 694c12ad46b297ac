/*
 * View model of the Instagram cleaner screen: the behaviour of BaseMainViewModel, with an
 * InstagramAppConfig as its file scanner.
 */
package com.system.essentials.media.instagram.ui.main;

import android.app.Application;

import com.system.essentials.media.base.scan.FileScanner;
import com.system.essentials.cleaner.ui.BaseMainViewModel;
import com.system.essentials.instagram.config.InstagramAppConfig;

public final class InstagramViewModel extends BaseMainViewModel {
    private final FileScanner repository = new InstagramAppConfig();

    public InstagramViewModel(Application application) {
        super(application);
    }

    @Override
    public FileScanner getDataSource() {
        // The same scanner instance on every call, made when the view model is.
        return this.repository;
    }
}

/*
 * Supplies the Messenger scanner to BaseMainViewModel. One MessengerApp is created with each view
 * model, and getDataSource returns that same instance on every call.
 */
package com.system.essentials.media.messenger.ui.main;

import android.app.Application;

import com.system.essentials.media.base.scan.FileScanner;
import com.system.essentials.cleaner.ui.BaseMainViewModel;
import com.system.essentials.facebook.MessengerApp;

public final class MessengerViewModel extends BaseMainViewModel {
    private final FileScanner repository = new MessengerApp();

    public MessengerViewModel(Application application) {
        super(application);
    }

    @Override
    public FileScanner getDataSource() {
        return this.repository;
    }
}

package com.system.essentials.facebook;

import com.system.essentials.social.common.app.SocialApp;
import com.system.essentials.media.model.MediaEntry;
import com.system.essentials.messenger.model.MessengerCategory;

import java.util.List;

import w.v.f_2;

/**
 * Every MessengerCategory constant is passed on as a filter; getPackageName reports the fixed
 * package id below.
 */
public final class FacebookApp extends SocialApp {

    private final String packageName="com.facebook.orca";

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public List<MediaEntry> getFilters() {
        return f_2.m(MessengerCategory.values());
    }
}

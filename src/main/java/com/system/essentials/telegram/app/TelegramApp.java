package com.system.essentials.telegram.app;

import com.system.essentials.social.common.app.SocialApp;
import com.system.essentials.media.model.MediaEntry;
import com.system.essentials.telegram.media.TelegramMedia;

import java.util.List;

import w.v.f_2;

/**
 * getFilters passes every TelegramMedia constant, so a new enum constant becomes a new filter.
 */
public final class TelegramApp extends SocialApp {

    private final String packageName="org.telegram.messenger";

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public List<MediaEntry> getFilters() {
        return f_2.m(TelegramMedia.values());
    }
}

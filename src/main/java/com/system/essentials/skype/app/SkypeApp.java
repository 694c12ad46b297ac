package com.system.essentials.skype.app;

import com.system.essentials.social.common.app.SocialApp;
import com.system.essentials.media.model.MediaEntry;
import com.system.essentials.skype.media.SkypeMedia;

import java.util.List;

import w.v.f_2;

/**
 * getFilters passes every SkypeMedia constant, so a new enum constant becomes a new filter.
 */
public final class SkypeApp extends SocialApp {

    private final String packageName="com.skype.raider";

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public List<MediaEntry> getFilters() {
        return f_2.m(SkypeMedia.values());
    }
}

package com.system.essentials.viber.app;

import com.system.essentials.social.common.app.SocialApp;
import com.system.essentials.media.model.MediaEntry;
import com.system.essentials.viber.media.ViberMedia;

import java.util.List;

import w.v.f_2;

/**
 * getFilters passes every ViberMedia constant, so a new enum constant becomes a new filter.
 */
public final class ViberApp extends SocialApp {

    private final String packageName="com.viber.voip";

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public List<MediaEntry> getFilters() {
        return f_2.m(ViberMedia.values());
    }
}

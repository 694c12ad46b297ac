package com.system.essentials.snapchat.app;

import com.system.essentials.social.common.app.SocialApp;
import com.system.essentials.media.model.MediaEntry;
import com.system.essentials.snapchat.media.SnapchatMedia;

import java.util.List;

import w.v.f_2;

/**
 * getFilters passes every SnapchatMedia constant, so a new enum constant becomes a new filter.
 */
public final class SnapchatApp extends SocialApp {

    private final String packageName="com.snapchat.android";

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public List<MediaEntry> getFilters() {
        return f_2.m(SnapchatMedia.values());
    }
}

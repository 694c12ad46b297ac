/*
 * Hands FileScanner the Snapchat package id and, as filters, both SnapchatMedia constants in
 * declaration order, with a new list built on each call.
 */
package com.system.essentials.snapchat.app;

import com.system.essentials.media.base.scan.FileScanner;
import com.system.essentials.media.model.MediaEntry;
import com.system.essentials.snapchat.media.SnapchatMedia;

import java.util.List;

import kotlin.collections.ArraysKt;

public final class SnapchatApp extends FileScanner {

    private final String packageName="com.snapchat.android";

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public List<MediaEntry> getFilters() {
        return ArraysKt.toList(SnapchatMedia.values());
    }
}

/*
 * Gives FileScanner the Skype package id and, as filters, the three SkypeMedia constants, IMAGES,
 * VIDEOS and TRASH, in declaration order.
 */
package com.system.essentials.skype.app;

import com.system.essentials.media.base.scan.FileScanner;
import com.system.essentials.media.model.MediaEntry;
import com.system.essentials.skype.media.SkypeMedia;

import java.util.List;

import kotlin.collections.ArraysKt;

public final class SkypeApp extends FileScanner {

    private final String packageName="com.skype.raider";

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public List<MediaEntry> getFilters() {
        return ArraysKt.toList(SkypeMedia.values());
    }
}

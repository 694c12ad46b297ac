/*
 * Gives FileScanner the Viber package id and, as filters, the two ViberMedia constants, IMAGES and
 * TRASH, in declaration order.
 */
package com.system.essentials.viber.app;

import com.system.essentials.media.base.scan.FileScanner;
import com.system.essentials.media.model.MediaEntry;
import com.system.essentials.viber.media.ViberMedia;

import java.util.List;

import kotlin.collections.ArraysKt;

public final class ViberApp extends FileScanner {

    private final String packageName="com.viber.voip";

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public List<MediaEntry> getFilters() {
        return ArraysKt.toList(ViberMedia.values());
    }
}

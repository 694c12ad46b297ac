/*
 * Binds a FileScanner to the Instagram package name. Its getFilters returns every
 * InstagramCategory constant as the filter list, in declaration order: images, videos, audio,
 * trash.
 */
package com.system.essentials.instagram.config;

import com.system.essentials.instagram.model.InstagramCategory;
import com.system.essentials.media.model.MediaEntry;
import com.system.essentials.media.base.scan.FileScanner;

import java.util.List;

import kotlin.collections.ArraysKt;

public final class InstagramAppConfig extends FileScanner {

    private final String packageName = "com.instagram.android";

    @Override
    public String getPackageName() {
        return this.packageName;
    }

    @Override
    public List<MediaEntry> getFilters() {
        return ArraysKt.toList(InstagramCategory.values());
    }

}

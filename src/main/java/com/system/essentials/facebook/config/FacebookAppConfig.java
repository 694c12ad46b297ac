/*
 * Binds a FileScanner to the Facebook package name. Its getFilters returns every FacebookCategory
 * constant as the filter list, in declaration order: images, videos, trash.
 */
package com.system.essentials.facebook.config;

import com.system.essentials.facebook.model.FacebookCategory;
import com.system.essentials.media.model.MediaEntry;
import com.system.essentials.media.base.scan.FileScanner;

import java.util.List;

import kotlin.collections.ArraysKt;

public final class FacebookAppConfig extends FileScanner {

    private final String packageName = "com.facebook.katana";

    @Override
    public String getPackageName() {
        return this.packageName;
    }

    @Override
    public List<MediaEntry> getFilters() {
        return ArraysKt.toList(FacebookCategory.values());
    }
}

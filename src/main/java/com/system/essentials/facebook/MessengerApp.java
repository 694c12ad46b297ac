/*
 * Gives FileScanner its package and filters: the Messenger package id, and every MessengerCategory
 * constant as a filter, listed in declaration order.
 */
package com.system.essentials.facebook;

import com.system.essentials.media.base.scan.FileScanner;
import com.system.essentials.media.model.MediaEntry;
import com.system.essentials.messenger.model.MessengerCategory;

import java.util.List;

import kotlin.collections.ArraysKt;

public final class MessengerApp extends FileScanner {

    private final String packageName="com.facebook.orca";

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public List<MediaEntry> getFilters() {
        return ArraysKt.toList(MessengerCategory.values());
    }
}

/*
 * Supplies FileScanner with the Telegram package id and, as filters, the four TelegramMedia
 * constants, IMAGES, VIDEOS, AUDIO and OTHERS, in declaration order.
 */
package com.system.essentials.telegram.app;

import com.system.essentials.media.base.scan.FileScanner;
import com.system.essentials.media.model.MediaEntry;
import com.system.essentials.telegram.media.TelegramMedia;

import java.util.List;

import kotlin.collections.ArraysKt;

public final class TelegramApp extends FileScanner {

    private final String packageName="org.telegram.messenger";

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public List<MediaEntry> getFilters() {
        return ArraysKt.toList(TelegramMedia.values());
    }
}

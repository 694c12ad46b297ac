/*
 * Describes one scan target with a fixed package name set in the constructor. getFilters gives the
 * scanner every WhatsAppMedia constant as a MediaEntry list, in the enum's declaration order.
 */
package com.system.essentials.targets;

import java.util.List;

import kotlin.collections.ArraysKt;

import com.system.essentials.media.model.MediaEntry;
import com.system.essentials.media.base.scan.FileScanner;
import com.system.essentials.whatsapp.media.WhatsAppMedia;

/**
 * Scan target for the WhatsApp package and its media types.
 */
public final class WhatsAppTarget extends FileScanner {

    private final String packageName;

    public WhatsAppTarget() {
        this.packageName = "com.whatsapp";
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public List<MediaEntry> getFilters() {
        MediaEntry[] allMedia = WhatsAppMedia.values();
        return ArraysKt.toList(allMedia);
    }
}

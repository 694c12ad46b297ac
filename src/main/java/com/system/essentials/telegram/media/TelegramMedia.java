/*
 * Splits Telegram files into four buckets. IMAGES, VIDEOS and AUDIO each list extensions with the
 * excluding flag off, while OTHERS carries their combined list with the flag on. Resources come
 * from each constant's FileCategory. The label is returned as a literal, and the package id is set
 * in the constructor.
 */
package com.system.essentials.telegram.media;

import com.system.essentials.scan.type.FileCategory;
import com.system.essentials.scan.type.LayoutMode;
import com.system.essentials.scan.type.ViewType;
import com.system.essentials.media.model.MediaEntry;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Every constant scans the same two roots, so only the extension lists and the excluding flag tell
 * the buckets apart.
 */
public enum TelegramMedia implements MediaEntry {

    IMAGES(CollectionsKt.listOf("jpg","jpeg","png","gif","bmp","tiff"), false, ViewType.TILE, LayoutMode.TILE, FileCategory.IMAGES),

    VIDEOS(CollectionsKt.listOf("mp4","wmv","3gp","avi","flv","mov","m4v"), false, ViewType.TILE, LayoutMode.TILE,FileCategory.VIDEOS),

    /**
     * 3gp is also in the VIDEOS list, so both buckets name it, and it appears twice in the OTHERS
     * list.
     */
    AUDIO(CollectionsKt.listOf("3gp","aac","amr","m4a","mp3","opus","wav"), false, ViewType.NORMAL,LayoutMode.LIST,FileCategory.AUDIO),

    /**
     * OTHERS repeats the extensions of the three buckets above and is the only excluding entry.
     * Change it whenever those lists change.
     */
    OTHERS(CollectionsKt.listOf("jpg","jpeg","png","gif","bmp","tiff","mp4","wmv","3gp","avi","flv","mov","m4v","3gp","aac","amr","m4a","mp3","opus","wav"),true,ViewType.NORMAL,LayoutMode.LIST,FileCategory.OTHER);

    private final List<String> extensions;
    private final boolean excludingExtensions;
    private final ViewType section;
    private final LayoutMode viewType;
    private final FileCategory category;
    private final String packageName;

    /**
     * Unlike the other media enums, this constructor takes no paths; the ViewType argument goes to
     * section for getCategory and the LayoutMode argument to viewType for getViewType.
     */
    TelegramMedia(List<String> extensions, boolean excludingExtensions, ViewType viewType, LayoutMode layoutType, FileCategory category) {
        this.extensions = extensions;
        this.excludingExtensions = excludingExtensions;
        this.section = viewType;
        this.viewType = layoutType;
        this.category = category;
        this.packageName="org.telegram.messenger";
    }

    @Override
    public Integer getIconResource() {
        return this.category.getIconResource();
    }

    @Override
    public String getName() {
        return getAppName() + "_" + name();
    }

    /**
     * Builds a new two-element list on each call instead of reading a field; the first root is the
     * package's Android/data folder and the second is a folder named Telegram.
     */
    @Override
    public List<String> getPath() {
        return CollectionsKt.listOf("Android/data/org.telegram.messenger","Telegram");
    }

    @Override
    public LayoutMode getViewType() {
        return this.viewType;
    }

    /**
     * Returned as a literal, so getName yields for example "Telegram_AUDIO" for AUDIO.
     */
    @Override
    public String getAppName() {
        return "Telegram";
    }

    @Override
    public int getTitleResource() {
        return this.category.getTitleResource();
    }

    @Override
    public String getPackageName() {
        return this.packageName;
    }

    @Override
    public int getConfirmationResource() {
        return this.category.getConfirmationResource();
    }

    @Override
    public ViewType getCategory() {
        return this.section;
    }

    @Override
    public int getDescriptionResource() {
        return this.category.getDescriptionResource();
    }

    /**
     * Reports the excluding flag, so only OTHERS answers true.
     */
    @Override
    public boolean isExcludingExtensions() {
        return this.excludingExtensions;
    }

    @Override
    public List<String> getExtensions() {
        return this.extensions;
    }
}

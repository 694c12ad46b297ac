/*
 * Describes two Viber buckets: IMAGES, filtered by extension under one pictures folder, and TRASH,
 * which spans two app-data folders with an empty extension list. Each constant pairs its paths
 * with a display ViewType, a LayoutMode and a FileCategory that supplies the icon and text
 * resources. The label and package id are the same for both.
 */
package com.system.essentials.viber.media;

import com.system.essentials.scan.type.FileCategory;
import com.system.essentials.scan.type.LayoutMode;
import com.system.essentials.scan.type.ViewType;
import com.system.essentials.media.model.MediaEntry;

import java.util.List;

import kotlin.collections.CollectionsKt;

public enum ViberMedia implements MediaEntry {

    IMAGES(CollectionsKt.listOf("/Pictures/Viber"), CollectionsKt.listOf("jpg","jpeg","png","gif","webp"), ViewType.TILE, LayoutMode.TILE, FileCategory.IMAGES),

    /**
     * Only TRASH lists more than one path, the files and cache folders under the package's
     * Android/data directory.
     */
    TRASH(CollectionsKt.listOf("/Android/data/com.viber.voip/files", "/Android/data/com.viber.voip/cache"), CollectionsKt.emptyList(), ViewType.TRASH,LayoutMode.NONE,FileCategory.TRASH);

    private final List<String> paths;
    private final List<String> extensions;
    private final ViewType section;
    private final LayoutMode viewType;
    private final FileCategory category;
    private final String appName;
    private final String packageName;

    /**
     * The ViewType argument is stored in section and returned by getCategory, while the LayoutMode
     * argument is stored in viewType and returned by getViewType.
     */
    ViberMedia(List<String> paths, List<String> extensions, ViewType viewType, LayoutMode layoutType, FileCategory category) {
        this.paths = paths;
        this.extensions = extensions;
        this.section = viewType;
        this.viewType = layoutType;
        this.category = category;
        this.appName = "Viber";
        this.packageName="com.viber.voip";
    }

    @Override
    public Integer getIconResource() {
        return this.category.getIconResource();
    }

    /**
     * For example, TRASH is named "Viber_TRASH".
     */
    @Override
    public String getName() {
        return getAppName() + "_" + name();
    }

    @Override
    public List<String> getPath() {
        return paths;
    }

    @Override
    public LayoutMode getViewType() {
        return this.viewType;
    }

    @Override
    public String getAppName() {
        return this.appName;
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

    @Override
    public boolean isExcludingExtensions() {
        return false;
    }

    @Override
    public List<String> getExtensions() {
        return extensions;
    }
}

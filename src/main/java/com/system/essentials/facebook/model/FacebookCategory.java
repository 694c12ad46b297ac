/*
 * Describes the Facebook groups a scan can show: images and videos read from DCIM/Facebook, and
 * trash from the app's files and cache folders under Android/data. Each constant keeps its
 * folders, extensions, a ViewType, a LayoutMode and a FileCategory. The icon, title, confirmation
 * and description getters forward to that FileCategory, while the app name and package are fixed
 * for every constant.
 */
package com.system.essentials.facebook.model;

import com.system.essentials.scan.type.FileCategory;
import com.system.essentials.scan.type.LayoutMode;
import com.system.essentials.scan.type.ViewType;
import com.system.essentials.media.model.MediaEntry;

import java.util.List;

import kotlin.collections.CollectionsKt;

public enum FacebookCategory implements MediaEntry {
    /**
     * IMAGES and VIDEOS read the same folder, so their extension lists are what keeps a file in
     * one group and not the other.
     */
    IMAGES(CollectionsKt.listOf("DCIM/Facebook"), CollectionsKt.listOf("jpg", "jpeg", "png", "gif"), ViewType.TILE, LayoutMode.TILE, FileCategory.IMAGES),
    VIDEOS(CollectionsKt.listOf("DCIM/Facebook"), CollectionsKt.listOf("mp4", "wmv", "3gp", "avi", "flv", "mov", "m4v"), ViewType.TILE, LayoutMode.TILE, FileCategory.VIDEOS),
    /**
     * TRASH gives no extensions and pairs ViewType.TRASH with LayoutMode.NONE, unlike the tiled
     * media groups.
     */
    TRASH(CollectionsKt.listOf("/Android/data/com.facebook.katana/files", "/Android/data/com.facebook.katana/cache"), CollectionsKt.emptyList(), ViewType.TRASH, LayoutMode.NONE, FileCategory.TRASH);

    private final List<String> paths;
    private final List<String> extensions;
    private final ViewType viewType;
    /**
     * Returned by getViewType, while the viewType field is returned by getCategory.
     */
    private final LayoutMode previewStyle;
    private final FileCategory mediaKind;
    private final String appName = "Facebook";
    private final String packageName = "com.facebook.katana";

    FacebookCategory(List<String> paths, List<String> extensions, ViewType viewType, LayoutMode previewStyle, FileCategory mediaKind) {
        this.paths = paths;
        this.extensions = extensions;
        this.viewType = viewType;
        this.previewStyle = previewStyle;
        this.mediaKind = mediaKind;
    }

    @Override
    public Integer getIconResource() {
        return this.mediaKind.getIconResource();
    }

    @Override
    public String getName() {
        // Joins app name and constant name, giving for example Facebook_VIDEOS.
        return this.getAppName() + "_" + this.name();
    }

    @Override
    public List<String> getPath() {
        return this.paths;
    }

    @Override
    public LayoutMode getViewType() {
        return this.previewStyle;
    }

    @Override
    public String getAppName() {
        return this.appName;
    }

    @Override
    public int getTitleResource() {
        return this.mediaKind.getTitleResource();
    }

    @Override
    public String getPackageName() {
        return this.packageName;
    }

    @Override
    public int getConfirmationResource() {
        return this.mediaKind.getConfirmationResource();
    }

    @Override
    public ViewType getCategory() {
        return this.viewType;
    }

    @Override
    public int getDescriptionResource() {
        return this.mediaKind.getDescriptionResource();
    }

    /**
     * Always false: only files with the listed extensions are taken.
     */
    @Override
    public boolean isExcludingExtensions() {
        return false;
    }

    @Override
    public List<String> getExtensions() {
        return this.extensions;
    }
}

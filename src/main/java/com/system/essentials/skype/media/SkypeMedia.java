/*
 * Describes three Skype storage buckets, each pairing folder paths and an extension list with a
 * display ViewType, a LayoutMode and a FileCategory. The icon, title, confirmation and description
 * resources all come from that FileCategory, while the label and package id are fixed in the
 * constructor. IMAGES and VIDEOS scan the same folder and are told apart only by extension; TRASH
 * points at the package cache with an empty extension list.
 */
package com.system.essentials.skype.media;

import com.system.essentials.scan.type.FileCategory;
import com.system.essentials.scan.type.LayoutMode;
import com.system.essentials.scan.type.ViewType;
import com.system.essentials.media.model.MediaEntry;

import java.util.List;

import kotlin.collections.CollectionsKt;

public enum SkypeMedia implements MediaEntry {

    IMAGES(CollectionsKt.listOf("Pictures/Skype"), CollectionsKt.listOf("jpg","jpeg","png","gif"), ViewType.TILE, LayoutMode.TILE, FileCategory.IMAGES),

    VIDEOS(CollectionsKt.listOf("Pictures/Skype"),CollectionsKt.listOf("mp4","wmv","3gp","avi","flv","mov","m4v"), ViewType.TILE,LayoutMode.TILE,FileCategory.VIDEOS),

    TRASH(CollectionsKt.listOf("/Android/data/com.skype.raider/cache"), CollectionsKt.emptyList(), ViewType.TRASH,LayoutMode.NONE,FileCategory.TRASH);

    private final List<String> paths;
    private final List<String> extensions;
    private final ViewType section;
    private final LayoutMode viewType;
    private final FileCategory category;
    private final String appName;
    private final String packageName;

    /**
     * The ViewType argument is stored in section and returned by getCategory, while the LayoutMode
     * argument is stored in viewType and returned by getViewType; keep this crossing in mind when
     * adding constants.
     */
    SkypeMedia(List<String> paths, List<String> extensions, ViewType viewType, LayoutMode layoutType, FileCategory category) {
        this.paths = paths;
        this.extensions = extensions;
        this.section = viewType;
        this.viewType = layoutType;
        this.category = category;
        this.appName = "Skype";
        this.packageName="com.skype.raider";
    }

    @Override
    public Integer getIconResource() {
        return this.category.getIconResource();
    }

    @Override
    public String getName() {
        // getAppName returns the label, so IMAGES is named "Skype_IMAGES", which stays
        // distinct across apps.
        return getAppName() + "_" + name();
    }

    /**
     * Returns the stored list as is; only TRASH uses a path with a leading slash.
     */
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
        return appName;
    }

    @Override
    public int getTitleResource() {
        return this.category.getTitleResource();
    }

    /**
     * Reports the package id; the label comes from getAppName.
     */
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
     * Always false, so no constant flags its extension list as one to exclude.
     */
    @Override
    public boolean isExcludingExtensions() {
        return false;
    }

    @Override
    public List<String> getExtensions() {
        return extensions;
    }
}

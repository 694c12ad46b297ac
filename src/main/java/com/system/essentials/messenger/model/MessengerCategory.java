/*
 * Describes the Messenger groups a scan can show: images from Pictures/Messenger, videos from
 * Movies/Messenger, and trash from the app's files and cache folders under Android/data. Each
 * constant keeps its folders, extensions, a ViewType, a LayoutMode and a FileCategory. The icon,
 * title, confirmation and description getters forward to that FileCategory, and the app name and
 * package are fixed for every constant.
 */
package com.system.essentials.messenger.model;

import com.system.essentials.scan.type.FileCategory;
import com.system.essentials.scan.type.LayoutMode;
import com.system.essentials.scan.type.ViewType;
import com.system.essentials.media.model.MediaEntry;

import java.util.List;

import kotlin.collections.CollectionsKt;

public enum MessengerCategory implements MediaEntry {

    /**
     * Unlike the image lists of the Facebook and Instagram categories, this one also takes webp.
     */
    IMAGES(CollectionsKt.listOf("Pictures/Messenger"), CollectionsKt.listOf("jpg", "jpeg", "png", "gif", "webp"), ViewType.TILE, LayoutMode.TILE, FileCategory.IMAGES),
    VIDEOS(CollectionsKt.listOf("Movies/Messenger"), CollectionsKt.listOf("mp4", "wmv", "3gp", "avi", "flv", "mov", "m4v"), ViewType.TILE, LayoutMode.TILE, FileCategory.VIDEOS),
    /**
     * TRASH gives no extensions and uses ViewType.TRASH with LayoutMode.NONE, so it is not tiled
     * like the two media groups.
     */
    TRASH(CollectionsKt.listOf("/Android/data/com.facebook.orca/files", "/Android/data/com.facebook.orca/cache"), CollectionsKt.emptyList(), ViewType.TRASH, LayoutMode.NONE, FileCategory.TRASH);

    private final List<String> paths;

    private final List<String> extensions;

    private final ViewType viewType;

    /**
     * Returned by getViewType; getCategory returns the viewType field instead.
     */
    private final LayoutMode previewStyle;

    private final FileCategory mediaKind;

    /**
     * Same value for every constant, so getAppName and the prefix of getName do not vary within
     * this enum.
     */
    private final String appName = "Messenger";

    private final String packageName = "com.facebook.orca";

    MessengerCategory(List<String> paths, List<String> extensions, ViewType viewType, LayoutMode previewStyle, FileCategory mediaKind) {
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
        // Joins app name and constant name, for example Messenger_IMAGES.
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
    public int getTitleResource()  {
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

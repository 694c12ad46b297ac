/*
 * Describes the Instagram groups a scan can show: images, videos and audio, each from its own
 * Instagram folder under Pictures, Movies and Music, and trash from the app's files and cache
 * folders under Android/data. Each constant keeps its folders, extensions, a ViewType, a
 * LayoutMode and a FileCategory. The icon, title, confirmation and description getters forward to
 * that FileCategory, and the app name and package are fixed for every constant.
 */
package com.system.essentials.instagram.model;

import com.system.essentials.scan.type.FileCategory;
import com.system.essentials.scan.type.LayoutMode;
import com.system.essentials.scan.type.ViewType;
import com.system.essentials.media.model.MediaEntry;

import java.util.List;

import kotlin.collections.CollectionsKt;

public enum InstagramCategory implements MediaEntry {
    IMAGES(CollectionsKt.listOf("Pictures/Instagram"), CollectionsKt.listOf("jpg", "jpeg", "png", "gif"), ViewType.TILE, LayoutMode.TILE, FileCategory.IMAGES),
    VIDEOS(CollectionsKt.listOf("Movies/Instagram"), CollectionsKt.listOf("mp4", "wmv", "3gp", "avi", "flv", "mov", "m4v"), ViewType.TILE, LayoutMode.TILE, FileCategory.VIDEOS),
    /**
     * AUDIO is the one group shown as ViewType.NORMAL with LayoutMode.LIST. The 3gp extension
     * appears here and in VIDEOS, but the two groups read different folders.
     */
    AUDIO(CollectionsKt.listOf("Music/Instagram"), CollectionsKt.listOf("3gp", "aac", "amr", "m4a", "mp3", "opus", "wav"), ViewType.NORMAL, LayoutMode.LIST, FileCategory.AUDIO),
    /**
     * TRASH gives no extensions and uses ViewType.TRASH with LayoutMode.NONE.
     */
    TRASH(CollectionsKt.listOf("/Android/data/com.instagram.android/files", "/Android/data/com.instagram.android/cache"), CollectionsKt.emptyList(), ViewType.TRASH, LayoutMode.NONE, FileCategory.TRASH);

    private final List<String> paths;
    private final List<String> extensions;
    private final ViewType viewType;
    /**
     * Returned by getViewType; the viewType field above is what getCategory returns.
     */
    private final LayoutMode previewStyle;
    private final FileCategory mediaKind;
    private final String appName = "Instagram";
    private final String packageName = "com.instagram.android";

    InstagramCategory(List<String> paths, List<String> extensions, ViewType viewType, LayoutMode previewStyle, FileCategory mediaKind) {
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
        // Joins app name and constant name, for example Instagram_AUDIO.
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

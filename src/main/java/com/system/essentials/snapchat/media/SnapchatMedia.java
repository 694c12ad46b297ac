/*
 * Defines two Snapchat buckets, IMAGES and VIDEOS, that scan the same /Snapchat folder. They are
 * told apart by their extension lists and by the FileCategory that supplies their title,
 * description and confirmation resources. The label and package id are set the same way for both
 * in the constructor, and neither constant flags its extension list as excluded.
 */
package com.system.essentials.snapchat.media;

import com.system.essentials.scan.type.FileCategory;
import com.system.essentials.scan.type.LayoutMode;
import com.system.essentials.scan.type.ViewType;
import com.system.essentials.media.model.MediaEntry;

import java.util.List;

import kotlin.collections.CollectionsKt;

public enum SnapchatMedia implements MediaEntry {

    /**
     * This image list adds webp to the four types that SkypeMedia.IMAGES accepts.
     */
    IMAGES(CollectionsKt.listOf("/Snapchat"), CollectionsKt.listOf("jpg","jpeg","png","gif","webp"), ViewType.TILE, LayoutMode.TILE, FileCategory.IMAGES),

    /**
     * Same seven video extensions as SkypeMedia.VIDEOS and TelegramMedia.VIDEOS; keep them aligned
     * when one changes.
     */
    VIDEOS(CollectionsKt.listOf("/Snapchat"),CollectionsKt.listOf("mp4","wmv","3gp","avi","flv","mov","m4v"), ViewType.TILE,LayoutMode.TILE,FileCategory.VIDEOS);

    private final List<String> paths;
    private final List<String> extensions;
    private final ViewType section;
    private final LayoutMode viewType;
    private final FileCategory category;
    private final String appName;
    private final String packageName;

    /**
     * The ViewType argument is kept in section for getCategory, and the LayoutMode argument is
     * kept in viewType for getViewType, so the parameter names do not match the fields they fill.
     */
    SnapchatMedia(List<String> paths, List<String> extensions, ViewType viewType, LayoutMode layoutType, FileCategory category) {
        this.paths = paths;
        this.extensions = extensions;
        this.section = viewType;
        this.viewType = layoutType;
        this.category = category;
        this.appName = "Snapchat";
        this.packageName="com.snapchat.android";
    }

    @Override
    public Integer getIconResource() {
        return this.category.getIconResource();
    }

    @Override
    public String getName() {
        // For example, VIDEOS is named "Snapchat_VIDEOS". The icon is shared with any entry of the
        // same FileCategory.
        return getAppName() + "_" + name();
    }

    /**
     * Returns the stored list as is, which for both constants holds the single /Snapchat path.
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

/*
 * Maps six WhatsApp storage folders to buckets, each with a single folder string, an extension
 * list, a display ViewType, a LayoutMode and a FileCategory that provides the resources. Each
 * constant stores one folder, which getPath wraps into a one-element list on every call. The label
 * is returned as a literal, and no constant flags its extensions as excluded.
 */
package com.system.essentials.whatsapp.media;

import com.system.essentials.scan.type.FileCategory;
import com.system.essentials.scan.type.LayoutMode;
import com.system.essentials.scan.type.ViewType;
import com.system.essentials.media.model.MediaEntry;

import java.util.List;

import kotlin.collections.CollectionsKt;

public enum WhatsAppMedia implements MediaEntry {

    IMAGES("WhatsApp/Media/WhatsApp Images", CollectionsKt.listOf("jpg","jpeg","png"), ViewType.TILE, LayoutMode.TILE, FileCategory.IMAGES),

    VIDEOS("WhatsApp/Media/WhatsApp Video",CollectionsKt.listOf("mp4"), ViewType.TILE,LayoutMode.TILE,FileCategory.VIDEOS),

    AUDIO("WhatsApp/Media/WhatsApp Audio",CollectionsKt.listOf("3gp","aac","amr","m4a","mp3","opus"), ViewType.NORMAL,LayoutMode.LIST,FileCategory.AUDIO),

    /**
     * TRASH and DOCUMENT pass empty extension lists, while VOICE_NOTES lists only opus, which
     * AUDIO also lists.
     */
    TRASH("WhatsApp/.Shared", CollectionsKt.emptyList(), ViewType.TRASH,LayoutMode.NONE,FileCategory.TRASH),

    DOCUMENT("WhatsApp/Media/WhatsApp Documents", CollectionsKt.emptyList(), ViewType.NORMAL,LayoutMode.LIST,FileCategory.DOCUMENT),

    VOICE_NOTES("WhatsApp/Media/WhatsApp Voice Notes", CollectionsKt.listOf("opus"), ViewType.NORMAL,LayoutMode.LIST, FileCategory.VOICE_NOTES);

    private final String folder;
    private final List<String> extensions;
    private final ViewType section;
    private final LayoutMode viewType;
    private final FileCategory category;
    private final String packageName;


    /**
     * The ViewType argument is kept in section for getCategory, and the LayoutMode argument is
     * kept in viewType for getViewType; the package id is the same for every constant.
     */
    WhatsAppMedia(String folder, List<String> extensions, ViewType viewType, LayoutMode layoutType, FileCategory category) {
        this.folder= folder;
        this.extensions = extensions;
        this.section = viewType;
        this.viewType = layoutType;
        this.category = category;
        this.packageName="com.whatsapp";
    }

    @Override
    public Integer getIconResource() {
        return this.category.getIconResource();
    }

    @Override
    public String getName() {
        // For example, VOICE_NOTES is named "WhatsApp_VOICE_NOTES". The icon alone is shared with
        // other apps' entries of the same FileCategory.
        return getAppName() + "_" + name();
    }

    /**
     * A new one-element list is built on every call; for example, IMAGES yields a list holding
     * "WhatsApp/Media/WhatsApp Images".
     */
    @Override
    public List<String> getPath() {
        return CollectionsKt.listOf(this.folder);
    }

    @Override
    public LayoutMode getViewType() {
        return this.viewType;
    }

    @Override
    public String getAppName() {
        // Returned as a literal, since the enum keeps no label field.
        return "WhatsApp";
    }

    @Override
    public int getTitleResource() {
        return this.category.getTitleResource();
    }

    /**
     * Returns the package id, while getAppName returns the label.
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

    @Override
    public boolean isExcludingExtensions() {
        return false;
    }

    @Override
    public List<String> getExtensions() {
        return extensions;
    }
}

/*
 * Models one trash row for a list adapter, with its title, a description string resource, a scan
 * type, an icon resource and a file size. The scan type serves as both key and view type, and
 * getContent packs the description, size and icon into a TrashViewItemState whose equals decides
 * whether the content changed. The nested TrashChangePayload subclasses describe partial updates,
 * which TrashItemDelegate applies to a single view instead of rebinding the whole row.
 */
package com.system.essentials.junk.trash;

import com.system.essentials.ui.adapter.base.ViewItem;

import java.util.Objects;

public final class TrashViewItem implements ViewItem {

    private final String title;
    /**
     * Resource id, resolved with getString by the view holder.
     */
    private int description;
    private final String scanType;
    /**
     * Drawable resource id, passed to setImageResource.
     */
    private int icon;
    private long fileSize;

    public TrashViewItem(String title, int description, String scanType, int icon, long fileSize) {
        this.title = title;
        this.description = description;
        this.scanType = scanType;
        this.icon = icon;
        this.fileSize = fileSize;
    }

    @Override
    public Object getKey() {
        // Identity comes from the scan type only, so two items with the same scanType count as the
        // same list entry even when their titles differ.
        return scanType;
    }

    @Override
    public String getType() {
        return scanType;
    }

    @Override
    public Object getContent() {
        // Title and scanType are left out, so an item that differs only in its title has equal
        // content and is not redrawn. A new state object is built on every call and compared by
        // value.
        return new TrashViewItemState(description, fileSize, icon);
    }

    @Override
    public ViewItem.ChangePayload computeChange(Object other) {
        return ViewItem.ViewItemKt.computeChange(this, other);
    }

    public final String getTitle() {
        return title;
    }

    public final int getDescription() {
        return description;
    }

    public final String getScanType() {
        return scanType;
    }

    public final int getIcon() {
        return icon;
    }

    public final long getFileSize() {
        return fileSize;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when all five fields match; hashCode below mixes the same five fields.
        if (this != o) {
            if (o instanceof TrashViewItem) {
                TrashViewItem other = (TrashViewItem) o;
                if (Objects.equals(title, other.title) && description == other.description
                        && Objects.equals(scanType, other.scanType) && icon == other.icon
                        && fileSize == other.fileSize) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Standard multiply-by-31 hashing in which a null title or scanType counts as 0; for
        // example, a null title with description 2 starts result at (0*31+2)*31 = 62.
        int result = ((title != null ? title.hashCode() : 0) * 31 + description) * 31;
        return ((result + (scanType != null ? scanType.hashCode() : 0)) * 31 + icon) * 31 + Long.hashCode(fileSize);
    }

    @Override
    public String toString() {
        return "TrashViewItem(title=" + title + ", description=" + description + ", scanType=" + scanType + ", icon=" + icon + ", fileSize="
                + fileSize + ")";
    }

    /**
     * Partial changes of a trash item: a new description, file size or icon.
     */
    public abstract static class TrashChangePayload implements ViewItem.ChangePayload {

        /**
         * The private constructor lets only the nested classes below extend this type, which keeps
         * the delegate's instanceof checks complete.
         */
        private TrashChangePayload() {}

        public static final class ChangeDescription extends TrashChangePayload {
            /**
             * New text shown directly by the view holder's updateDescription, rather than a
             * resource id.
             */
            private String desc;

            public final String getDesc() {
                return desc;
            }

            @Override
            public boolean equals(Object o) {
                if (this != o) {
                    if (o instanceof ChangeDescription) {
                        ChangeDescription other = (ChangeDescription) o;
                        if (Objects.equals(desc, other.desc)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                return desc != null ? desc.hashCode() : 0;
            }

            @Override
            public String toString() {
                return "DescriptionChanged(description=" + desc + ")";
            }

            /**
             * Carries the replacement description text.
             */
            protected ChangeDescription(String desc) { this.desc = desc; }
        }

        public static final class ChangeFileSize extends TrashChangePayload {
            /**
             * Read by the delegate and formatted with FileUtils.formatFileSize.
             */
            private long size;

            public final long getSize() {
                return size;
            }

            @Override
            public boolean equals(Object o) {
                if (this != o) {
                    if (o instanceof ChangeFileSize) {
                        ChangeFileSize other = (ChangeFileSize) o;
                        if (size == other.size) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                return Long.hashCode(size);
            }

            @Override
            public String toString() {
                return "FileSizeChanged(fileSize=" + size + ")";
            }

            protected ChangeFileSize() {}
        }

        public static final class ChangeIcon extends TrashChangePayload {
            /**
             * Drawable resource id that the delegate passes to updateIcon.
             */
            private int iconRes;

            public final int getIconRes() {
                return iconRes;
            }

            @Override
            public boolean equals(Object o) {
                if (this != o) {
                    if (o instanceof ChangeIcon) {
                        ChangeIcon other = (ChangeIcon) o;
                        if (iconRes == other.iconRes) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                return iconRes;
            }

            @Override
            public String toString() {
                return "IconChanged(icon=" + iconRes + ")";
            }

            protected ChangeIcon() {}
        }
    }

    /**
     * Content compared between two versions of an item to detect changes.
     */
    public final class TrashViewItemState {
        private final int description;
        private final long fileSize;
        private final int icon;

        public TrashViewItemState(int description, long fileSize, int icon) {
            this.description = description;
            this.fileSize = fileSize;
            this.icon = icon;
        }

        @Override
        public boolean equals(Object o) {
            // Two states are equal only when description, fileSize and icon all match, and any
            // other type compares unequal.
            boolean result = false;
            if (o instanceof TrashViewItemState) {
                TrashViewItemState other = (TrashViewItemState) o;
                if (description == other.description && fileSize == other.fileSize && icon == other.icon) {
                    result = true;
                }
            }
            return result;
        }

        @Override
        public int hashCode() {
            // Icon is left out of the hash, which still gives equal states equal hashes; for
            // description 5 and fileSize 0 this gives 5*31 + 0 = 155.
            return description * 31 + Long.hashCode(fileSize);
        }
    }
}

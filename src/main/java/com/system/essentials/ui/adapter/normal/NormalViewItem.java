/*
 * Row model for a scan category shown in the normal layout: title, description string resource,
 * scanned results, scan type, layout mode and icon resource. For diffing, the scan type serves as
 * both key and type, while getContent wraps only the description and the result list in an
 * ItemKey. A changed title or icon alone therefore does not count as a content change. equals and
 * hashCode cover all six fields, and Change.ItemListChanged is the payload NormalItemDelegate
 * checks for a partial rebind.
 */
package com.system.essentials.ui.adapter.normal;

import com.system.essentials.scan.result.ScannedResult;
import com.system.essentials.scan.type.LayoutMode;
import com.system.essentials.ui.adapter.base.ViewItem;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class NormalViewItem implements ViewItem {
    private final String title;
    private int description;
    private List<ScannedResult> itemList;
    private final String scanType;
    private final LayoutMode detailType;
    private int icon;

    public final String getTitle() {
        return this.title;
    }

    public final int getDescription() {
        return this.description;
    }

    public final List<ScannedResult> getItemList() {
        return this.itemList;
    }

    public final String getScanType() {
        return this.scanType;
    }

    public final int getIcon() {
        return this.icon;
    }

    public NormalViewItem(String title, int description, List<ScannedResult> itemList, String scanType, LayoutMode detailType, int icon) {
        this.title = title;
        this.description = description;
        this.itemList = itemList;
        this.scanType = scanType;
        this.detailType = detailType;
        this.icon = icon;
    }

    /**
     * Row identity for ItemDiffCallback: two items with equal scanType are the same row even if
     * their lists differ.
     */
    public Object getKey() {
        return this.scanType;
    }

    public ViewItem.ChangePayload computeChange(Object other) {
        // Delegates to the shared helper, which returns NoChange.
        return ViewItem.ViewItemKt.computeChange(this, other);
    }

    public Object getContent() {
        // Builds a new ItemKey on each call; DiffUtil compares these by value, so an equal
        // description and equal list contents count as unchanged even when the list object
        // differs.
        return new ItemKey(this.description, this.itemList);
    }

    public String getType() {
        return this.scanType;
    }

    public String toString() {
        return "NormalViewItem(title=" + this.title + ", description=" + this.description + ", itemList=" + this.itemList + ", scanType=" + this.scanType + ", detailType=" + this.detailType + ", icon=" + this.icon + ")";
    }

    /**
     * Standard 31-multiplier hash over all six fields, with nulls hashing as 0, consistent with
     * equals.
     */
    public int hashCode() {
        String title = this.title;
        int result = title != null ? title.hashCode() : 0;
        result = result * 31 + Integer.hashCode(this.description);
        List itemList = this.itemList;
        result = result * 31 + (itemList != null ? itemList.hashCode() : 0);
        String scanType = this.scanType;
        result = result * 31 + (scanType != null ? scanType.hashCode() : 0);
        LayoutMode detailType = this.detailType;
        result = result * 31 + (detailType != null ? detailType.hashCode() : 0);
        result = result * 31 + Integer.hashCode(this.icon);
        return result;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof NormalViewItem) {
                NormalViewItem item = (NormalViewItem)other;
                // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so
                // null fields compare without throwing.
                if (Intrinsics.areEqual(this.title, item.title) && this.description == item.description && Intrinsics.areEqual(this.itemList, item.itemList) && Intrinsics.areEqual(this.scanType, item.scanType) && Intrinsics.areEqual(this.detailType, item.detailType) && this.icon == item.icon) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Equal and hashed by description and itemList.
     */
    public final class ItemKey {
        private final int description;
        private final List<ScannedResult> itemList;

        /**
         * Matches any ItemKey instance, including one created by a different NormalViewItem, since
         * the owning item is not part of equality.
         */
        public boolean equals(Object other) {
            if (other instanceof ItemKey) {
                return this.description == ((ItemKey)other).description && Intrinsics.areEqual(this.itemList, ((ItemKey)other).itemList);
            }

            return false;
        }

        public int hashCode() {
            // Example: description 5 with a null list hashes to 155; a non-null list adds its own
            // hashCode.
            return this.description * 31 + (this.itemList != null ? this.itemList.hashCode() : 0);
        }

        public ItemKey(int description, List<ScannedResult> itemList) {
            this.description = description;
            this.itemList = itemList;
        }
    }

    /**
     * The private constructor means only classes nested in NormalViewItem, such as
     * ItemListChanged, can extend this base.
     */
    public abstract static class Change implements ViewItem.ChangePayload {
        private Change() {
        }

        /**
         * Partial-update payload carrying the new result list and description resource that
         * NormalItemDelegate.bindPayload applies.
         */
        public static final class ItemListChanged extends Change {
            private List<ScannedResult> itemList;
            private int description;

            public final List<ScannedResult> getItemList() {
                return this.itemList;
            }

            public final int getDescription() {
                return this.description;
            }

            /**
             * Value equality over both fields, so two payloads with equal lists and descriptions
             * compare equal.
             */
            public boolean equals(Object other) {
                if (this != other) {
                    if (other instanceof ItemListChanged) {
                        ItemListChanged changed = (ItemListChanged)other;
                        if (Intrinsics.areEqual(this.itemList, changed.itemList) && this.description == changed.description) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }

            public int hashCode() {
                List list = this.itemList;
                int listHash = list != null ? list.hashCode() : 0;
                return listHash * 31 + Integer.hashCode(this.description);
            }

            public String toString() {
                return "ItemListChanged(itemList=" + this.itemList + ", description=" + this.description + ")";
            }

            protected ItemListChanged() {
                super();
            }
        }
    }
}

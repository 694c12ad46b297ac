/*
 * Models one collapsible group header in a scan-result list: a name, the ScannedResultMinimal
 * entries under it, a checkbox state and an expanded flag. The name and item list go both to the
 * ExpandableGroup superclass and to local fields, so getItems and getTotalSize read the same list
 * object the caller passed in. Equality looks at name, checkbox state, item count and how many
 * items are selected. Hashing skips the selected count, so toggling an item's selection can change
 * equality without changing the hash.
 */
package com.system.essentials.scan.result;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import com.system.essentials.media.base.misc.CheckboxState;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HeaderResult extends com.thoughtbot.expandablerecyclerview.models.ExpandableGroup<ScannedResultMinimal> {

    /**
     * Fixed at construction and also passed to the superclass constructor.
     */
    private final String name;

    /**
     * Held by reference and never copied, so changes the caller makes to this list show up in
     * getItems, getTotalSize and equals.
     */
    private List<ScannedResultMinimal> items;

    /**
     * Replaced through setCheckboxState. Both equals and hashCode read it, so changing it while
     * the header sits in a hash-based collection leaves the header filed under its old hash.
     */
    private CheckboxState checkboxState;

    /**
     * Set only by the constructors and read only by toString.
     */
    private boolean expanded;

    public HeaderResult(String name, List<ScannedResultMinimal> scannedResultItem, CheckboxState checkboxState, boolean expanded) {
        super(name, scannedResultItem);
        // These checks run after super(...) because Java requires the super call first, so a null
        // name or list reaches the superclass before the exception is thrown.
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(scannedResultItem, "scannedResultItem");
        Intrinsics.checkNotNullParameter(checkboxState, "checkboxState");

        this.name = name;
        items = scannedResultItem;
        this.checkboxState = checkboxState;
        this.expanded = expanded;

    }

    // Default-arguments constructor: bit 4 defaults the checkbox state, bit 8 defaults expanded to false
    public HeaderResult(String name, List scannedResultItem, CheckboxState checkboxState, boolean expanded, int defaultsMask, DefaultConstructorMarker marker) {
        // Only bits 4 and 8 of the mask are read, and the marker argument is ignored. For example,
        // a mask of 12 replaces both the checkbox state and expanded, while 0 keeps all four given
        // values.
        this(name, scannedResultItem, (defaultsMask & 4) != 0 ? new CheckboxState(null, 1, null) : checkboxState, (defaultsMask & 8) != 0 ? false : expanded);
    }

    public final CheckboxState getCheckboxState() {
        return this.checkboxState;
    }

    public final long getTotalSize() {
        // Sums getSize over every item in list order. An empty list gives 0, and items of size 3
        // and 5 give 8.
        Iterator<ScannedResultMinimal> it = this.items.iterator();
        long total = 0;
        while (it.hasNext()) {
            total += it.next().getSize();
        }
        return total;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof HeaderResult) {
            if (!Intrinsics.areEqual(this.name, ((HeaderResult) obj).name)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.checkboxState, ((HeaderResult) obj).checkboxState)) {
                return false;
            }
            // The size check runs before the selection counts are built, so lists of different
            // lengths are rejected early.
            if (this.items.size() != ((HeaderResult) obj).items.size()) {
                return false;
            }
            Iterable ownItems = this.items;
            Collection ownSelected = new ArrayList();

            // Only the number of selected items is kept, not which ones. Headers with items 1 and
            // 2 selected and headers with items 3 and 4 selected therefore compare equal when
            // name, state and size match.
            for (Object element : ownItems) {
                if (((ScannedResultMinimal) element).isSelected()) {
                    ownSelected.add(element);
                }
            }
            int itemSelectedIsSize = ((List) ownSelected).size();

            Iterable otherItems = ((HeaderResult) obj).items;
            Collection otherSelected = new ArrayList();

            for (Object otherElement : otherItems) {
                if (((ScannedResultMinimal) otherElement).isSelected()) {
                    otherSelected.add(otherElement);
                }
            }
            // Equal only when both lists hold the same number of selected items.
            return itemSelectedIsSize == ((List) otherSelected).size();
        }
        return false;
    }

    public final String getName() {
        return this.name;
    }

    public final List<ScannedResultMinimal> getItems() {
        return this.items;
    }

    public final void setCheckboxState(CheckboxState checkboxState) {
        Intrinsics.checkNotNullParameter(checkboxState, "<set-?>");
        this.checkboxState = checkboxState;
    }

    @Override
    public int hashCode() {

        int hashCode = this.name.hashCode() * 31;

        // Only what equals compares: name, item count and checkbox state.
        int hashCode2 = (hashCode + this.items.size()) * 31;

        // Because the selected count is left out, equal headers always hash equal, and headers
        // that differ only in selection count share a hash.
        return hashCode2 + this.checkboxState.hashCode();
    }

    @Override
    public String toString() {
        return "HeaderResult(name=" + this.name + ", scannedResultItem=" + this.items + ", checkboxState=" + this.checkboxState + ", isExpanded=" + this.expanded + ")";
    }

}

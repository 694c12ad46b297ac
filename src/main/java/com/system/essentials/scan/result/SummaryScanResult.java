/*
 * Bundles the outcome for one media category: a MediaEntry type, a count, a total size and the
 * list of ScannedResult entries. All fields are final and stored as given, with no check that
 * totalCount or totalSize match the list. Equality compares all four fields, and the list is
 * compared element by element through ScannedResult.equals.
 */
package com.system.essentials.scan.result;

import java.util.ArrayList;

import com.system.essentials.media.model.MediaEntry;

import kotlin.jvm.internal.Intrinsics;

public final class SummaryScanResult {

    private final MediaEntry type;

    private final int totalCount;

    private final long totalSize;

    /**
     * The same list the caller passed in, and getItems returns it. Edits through either reference
     * change this object's equals and hash.
     */
    private final ArrayList<ScannedResult> items;

    public SummaryScanResult(MediaEntry type, int totalCount, long totalSize, ArrayList<ScannedResult> items) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(items, "items");
        this.type = type;
        this.totalCount = totalCount;
        this.totalSize = totalSize;
        this.items = items;

    }

    public final ArrayList<ScannedResult> getItems() {
        return this.items;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SummaryScanResult) {
                // Lists compare in order, so the same entries in a different order are unequal.
                if (Intrinsics.areEqual(this.type, ((SummaryScanResult) obj).type) && this.totalCount == ((SummaryScanResult) obj).totalCount && !(this.totalSize != ((SummaryScanResult) obj).totalSize) && Intrinsics.areEqual(this.items, ((SummaryScanResult) obj).items)) {

                    return true;
                }
                return false;
            }
            return false;

        }
        return true;
    }

    public int hashCode() {

        // Folds in type, count and size with multiplier 31, then adds the list hash, which depends
        // on element order.
        int hashCode2 = (((this.type.hashCode() * 31) + this.totalCount) * 31 + Long.hashCode(this.totalSize)) * 31;

        return hashCode2 + this.items.hashCode();
    }

    public String toString() {
        return "SummaryScanResult(type=" + this.type + ", totalCount=" + this.totalCount + ", totalSize=" + this.totalSize + ", items=" + this.items + ")";
    }

}

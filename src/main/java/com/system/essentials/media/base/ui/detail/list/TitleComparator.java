/*
 * Used by the list screen to sort group headers: each argument is cast to HeaderResult and its
 * title mapped to a GroupBucket constant.
 */
package com.system.essentials.media.base.ui.detail.list;

import com.system.essentials.scan.result.HeaderResult;
import com.system.essentials.scan.type.GroupBucket;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

// Orders headers by the rank of their bucket, highest first.
public final class TitleComparator<T> implements Comparator<T> {
    /**
     * Passing second's rank first gives descending order; a title that names no GroupBucket
     * constant makes valueOf throw.
     */
    @Override
    public final int compare(T first, T second) {
        String title = ((HeaderResult) second).getTitle();
        Intrinsics.checkNotNullExpressionValue(title, "it.title");
        Integer rank = GroupBucket.valueOf(title).getRank();
        String title2 = ((HeaderResult) first).getTitle();
        Intrinsics.checkNotNullExpressionValue(title2, "it.title");
        return kotlin.comparisons.ComparisonsKt.compareValues(rank, GroupBucket.valueOf(title2).getRank());
    }
}

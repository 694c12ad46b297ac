package com.system.essentials.media.base.ui.detail.list;

import com.system.essentials.scan.result.HeaderResult;
import com.system.essentials.scan.type.GroupBucket;

import java.util.Comparator;

import w.a0.d.i;

// Orders headers by the rank of their bucket, highest first.
public final class TitleComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        // Each title must be the exact name of a GroupBucket constant, or valueOf throws
        // IllegalArgumentException and the sort fails.
        String title = ((HeaderResult) second).getTitle();
        i.d(title, "it.title");
        Integer rank = GroupBucket.valueOf(title).getRank();
        String title2 = ((HeaderResult) first).getTitle();
        i.d(title2, "it.title");
        return w.w.a.a(rank, GroupBucket.valueOf(title2).getRank());
    }
}

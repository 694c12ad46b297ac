/*
 * DiffUtil callback for ViewItem lists. Row identity is the runtime class plus the key, contents
 * are compared through getContent values, and the change payload comes from the old item's
 * computeChange.
 */
package com.system.essentials.ui.adapter.base;

import android.annotation.SuppressLint;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class ItemDiffCallback extends DiffUtil.ItemCallback<ViewItem> {
    @Override
    @SuppressLint("DiffUtilEquals")
    public boolean areContentsTheSame(ViewItem oldItem, ViewItem newItem) {
        return Intrinsics.areEqual(oldItem.getContent(), newItem.getContent());
    }

    @Override
    public boolean areItemsTheSame(ViewItem oldItem, ViewItem newItem) {
        Class oldClass = oldItem.getClass();
        Class newClass = newItem.getClass();
        // Two items are the same row only if their Kotlin classes match and their keys are equal,
        // so a NormalViewItem and a TileViewItem with one scanType are still different rows.
        return Intrinsics.areEqual( Reflection.getOrCreateKotlinClass(oldClass),  Reflection.getOrCreateKotlinClass(newClass)) && Intrinsics.areEqual(oldItem.getKey(), newItem.getKey());
    }

    @Override
    public Object getChangePayload(ViewItem oldItem, ViewItem newItem) {
        return oldItem.computeChange(newItem);
    }
}

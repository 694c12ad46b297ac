/*
 * Routes each list row to one of an ordered set of delegates. getItemViewType returns the index of
 * the first delegate whose model class accepts the item, and that index then picks the same
 * delegate to create, bind, recycle and attach or detach the holder. ListAdapter diffs the items
 * with ItemDiffCallback, and only ChangePayload payloads reach bind. Builder collects the
 * delegates in the order they are added.
 */
package com.system.essentials.cleaner.core.adapter.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.system.essentials.ui.adapter.base.ItemDelegate;
import com.system.essentials.ui.adapter.base.ItemDiffCallback;
import com.system.essentials.ui.adapter.base.ViewItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * RecyclerView adapter that hands each row to the delegate whose model class matches it. The view
 * type of a row is the index of that delegate; the payloads from ItemDiffCallback reach bind.
 */
public final class ItemAdapter extends ListAdapter<ViewItem, RecyclerView.ViewHolder> {

    private final List<ItemDelegate<ViewItem, RecyclerView.ViewHolder>> delegates;

    private ItemAdapter(List<ItemDelegate<ViewItem, RecyclerView.ViewHolder>> delegates) {
        super(new ItemDiffCallback());
        this.delegates = delegates;
    }

    public final void setItems(List<ViewItem> items) {
        submitList(items);
    }

    @Override
    public int getItemViewType(int position) {
        ViewItem item = getItem(position);
        // The first match wins, so a delegate for a supertype that is added before one for its
        // subtype takes all of those rows.
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).getModelClass().isInstance(item)) {
                return i;
            }
        }
        // An item with no matching delegate fails here, before any holder is made for it.
        throw new IllegalStateException("No delegate for " + item.getClass());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegates.get(viewType).createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A full bind goes through the payload path with an empty change list.
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Payloads of other types are dropped, and several queued changes reach bind together in
        // one list.
        List<ViewItem.ChangePayload> changes = new ArrayList<>();
        for (Object payload : payloads) {
            if (payload instanceof ViewItem.ChangePayload) {
                changes.add((ViewItem.ChangePayload) payload);
            }
        }
        delegates.get(holder.getItemViewType()).bind(getItem(position), holder, changes);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        delegates.get(holder.getItemViewType()).onRecycled(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        delegates.get(holder.getItemViewType()).onAttached(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        delegates.get(holder.getItemViewType()).onDetached(holder);
    }

    public static final class Builder {
        private final List<ItemDelegate<ViewItem, RecyclerView.ViewHolder>> delegates = new ArrayList<>();

        @SuppressWarnings("unchecked")
        public final Builder add(ItemDelegate<?, ?> delegate) {
            // This unchecked cast lets delegates of different item types share one list. A
            // delegate is only chosen for a row after its model class matched that row's item.
            delegates.add((ItemDelegate<ViewItem, RecyclerView.ViewHolder>) delegate);
            return this;
        }

        public final ItemAdapter build() {
            return new ItemAdapter(delegates);
        }
    }
}

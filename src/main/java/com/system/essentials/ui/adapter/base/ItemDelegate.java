/*
 * Base for handlers that each serve one model class: a delegate records that class, builds view
 * holders, and binds a model together with its change payloads. The attach, detach and recycle
 * hooks do nothing unless a subclass overrides them.
 */
package com.system.essentials.ui.adapter.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class ItemDelegate<M,VH extends RecyclerView.ViewHolder> {

    private final Class<? extends M> modelClass;

    public final Class<? extends M> getModelClass() {
        return modelClass;
    }

    public ItemDelegate(Class<? extends M> modelClass) {
        this.modelClass = modelClass;
    }

    public abstract void bind(M model, VH viewHolder, List<? extends ViewItem.ChangePayload> payloads);

    public void onRecycled(VH viewHolder) {
    }

    public abstract RecyclerView.ViewHolder createViewHolder(ViewGroup parent);

    public void onAttached(VH viewHolder) {
    }

    public void onDetached(VH viewHolder) {
    }
}

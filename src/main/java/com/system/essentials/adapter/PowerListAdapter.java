/*
 * Shows a list of StringHolder values in a RecyclerView, one text row per entry.
 * onCreateViewHolder inflates the power_itemlist row, and its holder finds the items TextView
 * once; onBindViewHolder then writes the value at the given position into that label. The adapter
 * keeps the caller's list by reference, so changes to it show only after a notify call.
 */
package com.system.essentials.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.system.essentials.R;
import com.system.essentials.model.StringHolder;

import java.util.List;

public class PowerListAdapter extends RecyclerView.Adapter<PowerListAdapter.ItemViewHolder> {

    /**
     * Public and shared with the caller; getItemCount and onBindViewHolder read it on every call,
     * so its size and order decide the rows.
     */
    public List<StringHolder> items;

    public PowerListAdapter(List<StringHolder> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        final StringHolder item = items.get(position);

        holder.label.setText(item.getValue());
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.power_itemlist, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView label;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The label is found once per holder, so each later bind reuses it instead of
            // searching the row's view tree again.
            label = itemView.findViewById(R.id.items);
        }
    }
}

/*
 * Renders NormalViewItem rows as a title, an icon, a count description and a formatted total size.
 * createViewHolder inflates the row and looks up its views, and bind then picks a full or a
 * partial rebind from the first payload. A full bind also wires both the row and its button to the
 * onHandleClick callback given at construction, passing the bound item.
 */
package com.system.essentials.ui.adapter.normal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.system.essentials.R;
import com.system.essentials.scan.result.ScannedResult;
import com.system.essentials.ui.adapter.base.ItemDelegate;
import com.system.essentials.ui.adapter.base.ViewItem;
import com.system.essentials.media.util.FileUtils;
import com.system.essentials.media.util.MediaFilesKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NormalItemDelegate extends ItemDelegate<NormalViewItem, NormalItemDelegate.NormalViewHolder> {
    /**
     * Called with the bound item when the row or its handle button is clicked; the constructor
     * stores it after an unchecked cast from the wildcard type.
     */
    private final Function1<NormalViewItem, Unit> onHandleClick;

    public NormalItemDelegate(Function1<? super NormalViewItem, Unit> onHandleClick) {
        super(NormalViewItem.class);
        this.onHandleClick = (Function1) onHandleClick;
        new RecyclerView.RecycledViewPool();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_composite_normal, parent, false);
        return new NormalViewHolder(view);
    }

    @Override
    public void bind(NormalViewItem model, NormalViewHolder viewHolder, List<? extends ViewItem.ChangePayload> payloads) {
        // Only the first payload is inspected; with an empty list firstOrNull yields null, which
        // falls through to a full bind.
        Object rawPayload = kotlin.collections.CollectionsKt.firstOrNull(payloads);
        // Payloads of any other ChangePayload type, such as NoChange, become null here and also
        // lead to bindItem.
        NormalViewItem.Change change = (NormalViewItem.Change)(!(rawPayload instanceof NormalViewItem.Change) ? null : rawPayload);
        if (change instanceof NormalViewItem.Change.ItemListChanged) {
            NormalViewItem.Change.ItemListChanged payload = (NormalViewItem.Change.ItemListChanged)change;
            // A partial bind refreshes only the description and size text, leaving the title, icon
            // and click listeners as set by the last full bind.
            viewHolder.bindPayload(payload.getItemList(), payload.getDescription());
        } else {
            viewHolder.bindItem(model);
        }

    }

    public final Function1<NormalViewItem, Unit> getOnHandleClick() {
        return this.onHandleClick;
    }

    public final class NormalViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView descriptionView;
        private final TextView sizeView;
        private final ImageView iconView;
        private final Button handleButton;

        public NormalViewHolder(View itemView) {
            super(itemView);
            View found = itemView.findViewById(R.id.tv_title);
            this.titleView = (TextView)found;
            found = itemView.findViewById(R.id.tv_description);
            this.descriptionView = (TextView)found;
            found = itemView.findViewById(R.id.tv_size);
            this.sizeView = (TextView)found;
            found = itemView.findViewById(R.id.btn_handle);
            this.handleButton = (Button)found;
            found = itemView.findViewById(R.id.iv_icon);
            this.iconView = (ImageView)found;
        }

        public final void bindItem(NormalViewItem item) {
            long totalSize = MediaFilesKt.getTotalFileSize(item.getItemList());
            int itemCount = item.getItemList().size();
            this.titleView.setText(item.getTitle());
            // The description is a string resource whose single format argument is the item count
            // as text, e.g. 3 results give the argument "3".
            this.descriptionView.setText(this.itemView.getResources().getString(item.getDescription(), String.valueOf(itemCount)));
            this.sizeView.setText(FileUtils.INSTANCE.formatFileSize(totalSize));
            this.iconView.setImageResource(item.getIcon());
            // Listeners are replaced on every full bind so that a recycled holder reports the item
            // it currently shows.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    NormalItemDelegate.this.getOnHandleClick().invoke(item);
                }
            });
            this.handleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    NormalItemDelegate.this.getOnHandleClick().invoke(item);
                }
            });
        }

        /**
         * Takes the list and description resource from an ItemListChanged payload rather than from
         * the model.
         */
        public final void bindPayload(List<ScannedResult> itemList, int description) {
            long totalSize = MediaFilesKt.getTotalFileSize(itemList);
            int itemCount = itemList.size();
            this.descriptionView.setText(this.itemView.getResources().getString(description, String.valueOf(itemCount)));
            this.sizeView.setText(FileUtils.INSTANCE.formatFileSize(totalSize));
        }
    }
}

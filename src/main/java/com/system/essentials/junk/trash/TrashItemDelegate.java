package com.system.essentials.junk.trash;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.system.essentials.R;
import com.system.essentials.ui.adapter.base.ItemDelegate;
import com.system.essentials.ui.adapter.base.ViewItem;
import com.system.essentials.media.util.FileUtils;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * ItemDelegate for displaying {@link TrashViewItem}s in a RecyclerView.
 */
public final class TrashItemDelegate extends ItemDelegate<TrashViewItem, TrashItemDelegate.TrashViewHolder> {

    private final Function1<TrashViewItem, Unit> onButtonClick;

    /**
     * @param onButtonClick callback invoked with the item whose clean button was clicked
     */
    @SuppressWarnings("unchecked")
    public TrashItemDelegate(Function1<? super TrashViewItem, Unit> onButtonClick) {
        super(TrashViewItem.class);
        // The cast only narrows the declared parameter type. The callback is only ever invoked
        // with a TrashViewItem from the bound row.
        this.onButtonClick = (Function1<TrashViewItem, Unit>) onButtonClick;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the view itself, while the parent still
        // supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_composite_trash,
                parent, false);
        return new TrashViewHolder(view);
    }

    @Override
    public void bind(TrashViewItem model, TrashViewHolder viewHolder, List<? extends ViewItem.ChangePayload> payloads) {
        // Only the first payload is inspected; any later payloads in the list are not applied.
        Object first = payloads.isEmpty() ? null : payloads.get(0);
        // An empty list, or a first payload that is not a trash payload, falls through to a full
        // bind.
        TrashViewItem.TrashChangePayload payload = first instanceof TrashViewItem.TrashChangePayload
                ? (TrashViewItem.TrashChangePayload) first : null;
        if (payload instanceof TrashViewItem.TrashChangePayload.ChangeDescription) {
            viewHolder.updateDescription(((TrashViewItem.TrashChangePayload.ChangeDescription) payload).getDesc());
        } else if (payload instanceof TrashViewItem.TrashChangePayload.ChangeFileSize) {
            viewHolder.updateFileSize(((TrashViewItem.TrashChangePayload.ChangeFileSize) payload).getSize());
        } else if (payload instanceof TrashViewItem.TrashChangePayload.ChangeIcon) {
            viewHolder.updateIcon(((TrashViewItem.TrashChangePayload.ChangeIcon) payload).getIconRes());
        } else {
            // A full bind also reinstalls the click listener for this item.
            viewHolder.bind(model);
        }
    }

    public final Function1<TrashViewItem, Unit> getOnButtonClick() {
        return onButtonClick;
    }

    /**
     * Custom implementation of {@link RecyclerView.ViewHolder} used for binding {@link TrashViewItem}s.
     */
    public final class TrashViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final TextView descriptionView;
        private final TextView sizeView;
        private final ImageView iconView;
        private final Button cleanButton;

        /**
         * @param view item view inflated in {@link #createViewHolder(ViewGroup)}
         */
        public TrashViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_junk_title);
            descriptionView = view.findViewById(R.id.tv_junk_desc);
            sizeView = view.findViewById(R.id.tv_junk_size);
            iconView = view.findViewById(R.id.iv_junk_icon);
            cleanButton = view.findViewById(R.id.btn_junk_clean);
        }

        /**
         * Initializes new values to the child views from {@code item}.
         *
         * Initialize {@code cleanButton} with a click listener to actuate on clicks from item.
         *
         * @param item item whose values are shown
         */
        public final void bind(final TrashViewItem item) {
            titleView.setText(item.getTitle());
            // The description resource id is resolved here, whereas updateDescription takes text
            // that is already resolved.
            descriptionView.setText(itemView.getResources().getString(item.getDescription()));
            sizeView.setText(FileUtils.INSTANCE.formatFileSize(item.getFileSize()));
            iconView.setImageResource(item.getIcon());
            // The listener is replaced on every full bind, so a recycled holder reports the item
            // it currently shows rather than an earlier one.
            cleanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback is read through the enclosing delegate, since this holder is an
                    // inner class.
                    getOnButtonClick().invoke(item);
                }
            });
        }

        /**
         * Updates the text value of {@code descriptionView}.
         *
         * @param desc new description
         */
        public final void updateDescription(String desc) {
            descriptionView.setText(desc);
        }

        /**
         * Updates the text value of {@code sizeView}.
         *
         * @param fileSize new file size
         */
        public final void updateFileSize(long fileSize) {
            sizeView.setText(FileUtils.INSTANCE.formatFileSize(fileSize));
        }

        /**
         * Updates the icon from the resource in {@code iconView}.
         *
         * @param icon resource id
         */
        public final void updateIcon(int icon) {
            iconView.setImageResource(icon);
        }
    }

}

/*
 * Renders TileViewItem rows as a title, count description, total size and a three-column thumbnail
 * grid fed by getNewestFileNames with a limit of 6. createViewHolder lazily builds one Picasso
 * that uses a VideoThumbnailHandler and then inflates the row; bind chooses a full or partial
 * rebind from the first payload. Each bind creates a fresh VideoTileAdapter for the inner grid
 * that forwards thumbnail clicks to onItemClick, while row and button clicks go to onHandleClick
 * with the bound item. All inner grids share one RecycledViewPool owned by the delegate.
 */
package com.system.essentials.ui.adapter.tile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.system.essentials.R;
import com.system.essentials.scan.result.ScannedResult;
import com.system.essentials.ui.spinner.VideoTileAdapter;
import com.system.essentials.ui.adapter.base.ItemDelegate;
import com.system.essentials.ui.adapter.base.ViewItem;
import com.system.essentials.thumbnail.VideoThumbnailHandler;
import com.system.essentials.media.util.FileUtils;
import com.system.essentials.media.util.MediaFilesKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TileItemDelegate extends ItemDelegate<TileViewItem, TileItemDelegate.TileViewHolder> {
    /**
     * Receives the bound TileViewItem on row or button clicks; it is stored after an unchecked
     * cast from the wildcard parameter type.
     */
    private final Function1<TileViewItem, Unit> onHandleClick;
    /**
     * Receives the String passed from a thumbnail click in an inner grid.
     */
    private final Function1<String, Unit> onItemClick;
    private final VideoThumbnailHandler requestHandler;
    /**
     * Shared by the thumbnail RecyclerViews of all tile rows, so inner item views can be reused
     * across rows.
     */
    private final RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Public and mutable: an instance assigned here before the first createViewHolder is kept, and
     * the builder is skipped.
     */
    public Picasso picasso;

    public TileItemDelegate(Function1<? super TileViewItem, Unit> onHandleClick, Function1<? super String, Unit> onItemClick) {
        super(TileViewItem.class);
        this.onHandleClick = (Function1) onHandleClick;
        this.onItemClick = (Function1) onItemClick;
        // This single handler instance is handed to the Picasso built in createViewHolder.
        this.requestHandler = new VideoThumbnailHandler();
        this.recycledViewPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        // One Picasso is built with the first holder and shared by every later one. Grids read the
        // field at bind time; it is null until the first createViewHolder.
        if (this.picasso == null) {
            Picasso.Builder builder = new Picasso.Builder(context);
            // Registers the handler so Picasso routes the requests it accepts to it, in addition
            // to Picasso's default handlers.
            builder.addRequestHandler(this.requestHandler);
            this.picasso = builder.build();
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_composite_tile, parent, false);
        return new TileViewHolder(view);
    }

    @Override
    public void bind(TileViewItem model, TileViewHolder viewHolder, List<? extends ViewItem.ChangePayload> payloads) {
        // Only the first payload counts; an empty list gives null and thus a full bind.
        Object rawPayload = kotlin.collections.CollectionsKt.firstOrNull(payloads);
        // Payloads that are not TileViewItem.Change, such as NoChange, become null and fall
        // through to bindItem.
        TileViewItem.Change change = (TileViewItem.Change)(!(rawPayload instanceof TileViewItem.Change) ? null : rawPayload);
        if (change instanceof TileViewItem.Change.ItemListChanged) {
            TileViewItem.Change.ItemListChanged payload = (TileViewItem.Change.ItemListChanged)change;
            // A partial bind keeps the title and click listeners from the last full bind but still
            // rebuilds the thumbnail grid.
            viewHolder.bindPayload(payload.getItemList(), payload.getDescription());
        } else {
            viewHolder.bindItem(model);
        }

    }

    public final Function1<TileViewItem, Unit> getOnHandleClick() {
        return this.onHandleClick;
    }

    public final Function1<String, Unit> getOnItemClick() {
        return this.onItemClick;
    }

    public final Picasso getPicasso() {
        return this.picasso;
    }

    public final class TileViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView descriptionView;
        private final TextView sizeView;
        private final RecyclerView thumbnailView;
        private final Button handleButton;

        public TileViewHolder(View itemView) {
            super(itemView);
            View found = itemView.findViewById(R.id.tv_tile_title);
            this.titleView = (TextView)found;
            found = itemView.findViewById(R.id.tv_tile_description);
            this.descriptionView = (TextView)found;
            found = itemView.findViewById(R.id.tv_tile_size);
            this.sizeView = (TextView)found;
            found = itemView.findViewById(R.id.rv_tile_thumbnail);
            this.thumbnailView = (RecyclerView)found;
            found = itemView.findViewById(R.id.btn_tile_handle);
            this.handleButton = (Button)found;
        }

        public final void bindItem(TileViewItem item) {
            long totalSize = MediaFilesKt.getTotalFileSize(item.getItemList());
            int itemCount = item.getItemList().size();
            this.titleView.setText(item.getTitle());
            // The description is a string resource formatted with the item count as text, e.g. 4
            // results give "4".
            this.descriptionView.setText(this.itemView.getResources().getString(item.getDescription(), String.valueOf(itemCount)));
            this.sizeView.setText(FileUtils.INSTANCE.formatFileSize(totalSize));
            // Three-column vertical grid of thumbnails.
            GridLayoutManager layoutManager = new GridLayoutManager(this.thumbnailView.getContext(), 3, 1, false);
            // A new adapter is built on every bind. Its click lambda forwards the tapped name to
            // onItemClick, and it uses the delegate's Picasso, which createViewHolder has already
            // set before any holder exists.
            VideoTileAdapter adapter = new VideoTileAdapter(new Function1<String, Unit>() {
                @Override
                public Unit invoke(String it) {
                    TileItemDelegate.this.getOnItemClick().invoke(it);
                    return Unit.INSTANCE;
                }
            }, TileItemDelegate.this.getPicasso());
            // The adapter gets the names returned for the item's list with a limit of 6.
            adapter.setItems(MediaFilesKt.getNewestFileNames(item.getItemList(), 6));
            RecyclerView thumbnails = this.thumbnailView;
            thumbnails.setLayoutManager(layoutManager);
            thumbnails.setAdapter(adapter);
            // Fixed size lets the inner grid skip relaying out itself when its adapter contents
            // change.
            thumbnails.setHasFixedSize(true);
            thumbnails.setRecycledViewPool(TileItemDelegate.this.recycledViewPool);
            // Listeners are reset on every full bind so that a recycled holder reports its current
            // item.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    TileItemDelegate.this.getOnHandleClick().invoke(item);
                }
            });
            this.handleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    TileItemDelegate.this.getOnHandleClick().invoke(item);
                }
            });
        }

        /**
         * Same as bindItem minus the title and click listeners, using the payload's list and
         * description resource instead of the model's.
         */
        public final void bindPayload(List<ScannedResult> itemList, int description) {
            long totalSize = MediaFilesKt.getTotalFileSize(itemList);
            int itemCount = itemList.size();
            this.descriptionView.setText(this.itemView.getResources().getString(description, String.valueOf(itemCount)));
            this.sizeView.setText(FileUtils.INSTANCE.formatFileSize(totalSize));
            GridLayoutManager layoutManager = new GridLayoutManager(this.thumbnailView.getContext(), 3, 1, false);
            VideoTileAdapter adapter = new VideoTileAdapter(new Function1<String, Unit>() {
                @Override
                public Unit invoke(String it) {
                    TileItemDelegate.this.getOnItemClick().invoke(it);
                    return Unit.INSTANCE;
                }
            }, TileItemDelegate.this.getPicasso());
            adapter.setItems(MediaFilesKt.getNewestFileNames(itemList, 6));
            RecyclerView thumbnails = this.thumbnailView;
            thumbnails.setLayoutManager(layoutManager);
            thumbnails.setAdapter(adapter);
            thumbnails.setHasFixedSize(true);
            thumbnails.setRecycledViewPool(TileItemDelegate.this.recycledViewPool);
        }
    }
}

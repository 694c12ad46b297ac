/*
 * Grid adapter that shows one tile per file path. Images load straight from the file through the
 * global Picasso, and videos load through the Picasso instance passed in, as a "video:"-prefixed
 * path. setItems replaces the whole list and redraws every row. Each holder binds a path by
 * choosing the loader from MediaFilesKt.isImage, showing or hiding the play icon, and setting a
 * click listener that passes the path to the callback given at construction.
 */
package com.system.essentials.ui.spinner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.system.essentials.R;
import com.system.essentials.media.util.MediaFilesKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class VideoTileAdapter extends RecyclerView.Adapter<VideoTileAdapter.VideoTileHolder> {

    private final Function1<String, Unit> onItemClickListener;
    private final Picasso picasso;
    private List<String> items;

    public VideoTileAdapter(Function1<? super String, Unit> onItemClick, Picasso picassoVideoInstance) {
        // The wildcard type is narrowed with an unchecked cast; the callback is only ever invoked
        // with String paths from items.
        this.onItemClickListener = (Function1<String, Unit>) onItemClick;
        this.picasso = picassoVideoInstance;
        // Starts empty, so getItemCount returns 0 before the first setItems.
        this.items = new ArrayList();
    }

    /**
     * The given list is kept by reference, not copied, and notifyDataSetChanged rebinds every row
     * because no diff is computed.
     */
    public final void setItems(List<String> value) {
        this.items = value;
        notifyDataSetChanged();
    }

    public final Function1<String, Unit> getOnItemClick() {
        return this.onItemClickListener;
    }

    public final Picasso getPicasso() {
        return this.picasso;
    }

    @Override
    public void onBindViewHolder(VideoTileHolder holder, int position) {
        String fileName = this.items.get(position);
        holder.bind(fileName);
    }

    @Override
    public VideoTileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tile_images, parent, false);
        return new VideoTileHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final class VideoTileHolder extends RecyclerView.ViewHolder {
        public VideoTileHolder(View itemView) {
            super(itemView);
        }

        public final void bind(String item) {
            File file = new File(item);
            View itemView = this.itemView;
            ImageView playButton;
            int i;
            // Images use the global Picasso.get() instance, while videos go to the injected
            // instance. In both, fit with centerCrop scales to the ImageView's measured bounds,
            // and the placeholder also stands in on error.
            if (MediaFilesKt.isImage(file)) {
                Picasso.get()
                        .load(file)
                        .fit()
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .centerCrop()
                        .into((ImageView) itemView.findViewById(R.id.item_image));
                playButton = itemView.findViewById(R.id.iv_play_button);
                // 8 is View.GONE and 0 is View.VISIBLE, so images hide the play icon and videos
                // show it. Both branches set it because a recycled holder may still carry the
                // previous tile's state.
                i = 8;
            } else {
                VideoTileAdapter.this.getPicasso()
                        .load("video:" + item)
                        .fit()
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .centerCrop()
                        .into((ImageView) itemView.findViewById(R.id.item_image));
                playButton = itemView.findViewById(R.id.iv_play_button);
                i = 0;
            }
            playButton.setVisibility(i);
            // Each bind sets a new listener in place of the old one, so a recycled tile reports
            // its current path.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    getOnItemClick().invoke(item);
                }
            });
        }
    }
}

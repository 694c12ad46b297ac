package com.system.essentials.media.base.ui.detail.tile;

import android.content.Intent;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.stfalcon.frescoimageviewer.ImageViewer;
import com.system.essentials.junk.header.CheckableGroupAdapter;
import com.system.essentials.media.base.ui.detail.list.ListDetailActivity;
import com.system.essentials.media.base.ui.videoplayer.VideoPlayerActivity;
import com.system.essentials.media.util.MediaFilesKt;
import com.system.essentials.scan.result.HeaderResult;
import com.system.essentials.scan.result.ScannedResultMinimal;
import com.system.essentials.ui.tilecheckbox.TileCheckboxAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import com.thoughtbot.expandablerecyclerview.models.ExpandableListPosition;

/**
 * The detail screen of the image and video categories: the same selection and delete flow as the
 * list screen, with the files as thumbnails in a three-column grid under their group headers. A
 * tapped thumbnail opens the image viewer or the video player.
 */
public final class TileDetailActivity extends ListDetailActivity {
    private static final int SPAN_COUNT = 3;

    private TileCheckboxAdapter tileAdapter;

    @Override
    protected LinearLayoutManager createLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
        // A header row takes the whole width, a thumbnail one column.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return tileAdapter.getItemViewType(position) == ExpandableListPosition.GROUP ? SPAN_COUNT : 1;
            }
        });
        return layoutManager;
    }

    @Override
    protected CheckableGroupAdapter<?, ?> createAdapter() {
        tileAdapter = new TileCheckboxAdapter(new ArrayList<>(), this);
        return tileAdapter;
    }

    @Override
    public void onItemClick(ScannedResultMinimal item, HeaderResult header, Integer position) {
        File file = new File(item.getPath());
        if (!file.exists()) {
            Toast.makeText(this, "File Not Found!", Toast.LENGTH_SHORT).show();
        } else if (MediaFilesKt.isImage(file)) {
            new ImageViewer.Builder<>(this, Collections.singletonList("file://" + item.getPath()))
                    .setStartPosition(0)
                    .show();
        } else if (MediaFilesKt.isVideo(file)) {
            Intent intent = new Intent(this, VideoPlayerActivity.class);
            intent.putExtra("file_path", item.getPath());
            startActivity(intent);
        }
    }
}

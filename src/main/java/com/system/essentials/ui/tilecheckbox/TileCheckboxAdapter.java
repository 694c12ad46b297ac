/*
 * Shows scanned images and videos as expandable groups whose child rows are tiles with a
 * thumbnail, size, play overlay and checkbox. The adapter only picks the tile layout and builds
 * both holder kinds with the base class's listener. Tiles also get its Picasso for loading video
 * frames.
 */
package com.system.essentials.ui.tilecheckbox;

import android.view.View;

import com.system.essentials.R;
import com.system.essentials.junk.header.CheckableGroupAdapter;
import com.system.essentials.junk.header.GroupHeaderViewHolder;
import com.system.essentials.junk.header.HeaderListener;

import java.util.List;

public final class TileCheckboxAdapter extends CheckableGroupAdapter<GroupHeaderViewHolder, TileCheckboxHolder> {
   public TileCheckboxAdapter(List<? extends com.thoughtbot.expandablerecyclerview.models.ExpandableGroup<?>> headers, HeaderListener listener) {
      super(headers, listener);
   }

   @Override
   public int getChildLayoutId() {
      return R.layout.item_tile_images_checkbox;
   }

   @Override
   protected TileCheckboxHolder createChildViewHolder(View view) {
      // The adapter's Picasso goes to every tile; TileCheckboxHolder uses it for all files that
      // are not images.
      return new TileCheckboxHolder(view, this.getListener(), this.getPicasso());
   }

   @Override
   protected GroupHeaderViewHolder createGroupViewHolder(View view) {
      return new GroupHeaderViewHolder(view, this.getListener());
   }
}

/*
 * Shows scanned files as expandable groups whose child rows are list items with a thumbnail, name,
 * size and checkbox. The adapter only picks the row layout and builds both holder kinds, passing
 * each the base class's listener. Rows also get its Picasso, which ListCheckboxHolder uses only
 * for video files.
 */
package com.system.essentials.ui.listcheckbox;

import android.view.View;

import com.system.essentials.R;
import com.system.essentials.junk.header.CheckableGroupAdapter;
import com.system.essentials.junk.header.GroupHeaderViewHolder;
import com.system.essentials.junk.header.HeaderListener;

import java.util.List;

public final class ListCheckboxAdapter extends CheckableGroupAdapter<GroupHeaderViewHolder, ListCheckboxHolder> {
   public ListCheckboxAdapter(List<? extends com.thoughtbot.expandablerecyclerview.models.ExpandableGroup<?>> headers, HeaderListener listener) {
      super(headers, listener);
   }

   @Override
   public int getChildLayoutId() {
      return R.layout.item_list_checkbox;
   }

   @Override
   protected ListCheckboxHolder createChildViewHolder(View view) {
      return new ListCheckboxHolder(view, this.getListener(), this.getPicasso());
   }

   @Override
   protected GroupHeaderViewHolder createGroupViewHolder(View view) {
      return new GroupHeaderViewHolder(view, this.getListener());
   }
}

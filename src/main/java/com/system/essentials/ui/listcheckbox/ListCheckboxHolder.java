/*
 * Binds one scanned file into a list row and keeps its checkbox in step with the item's selected
 * flag. Images load through the default Picasso, videos through the injected one with a "video:"
 * URI, and any other file gets a static icon chosen by extension. Tapping the row calls the
 * listener's item-click helper. Tapping the checkbox flips the flag on the item itself and then
 * calls onHeaderToggled. A non-empty payload containing "checked" redraws only the checkbox, while
 * an empty payload runs a full bindItem.
 */
package com.system.essentials.ui.listcheckbox;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.system.essentials.R;
import com.system.essentials.scan.result.HeaderResult;
import com.system.essentials.scan.result.ScannedResultMinimal;
import com.system.essentials.junk.header.BaseItemViewHolder;
import com.system.essentials.junk.header.HeaderListener;
import com.system.essentials.media.util.MediaFilesKt;
import com.system.essentials.media.util.FileUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import kotlin.io.FilesKt;

public final class ListCheckboxHolder extends BaseItemViewHolder {
   private final ImageView thumbnail;
   private final CheckBox checkBox;
   private final TextView name;
   private final TextView size;
   private final HeaderListener listener;
   /**
    * Must serve "video:" URIs, since only video rows use it; images go through Picasso.get().
    */
   private final Picasso picassoInstance;

   public ListCheckboxHolder(View itemView, HeaderListener listener, Picasso picassoVideoInstance) {
      super(itemView);
      this.listener = listener;
      this.picassoInstance = picassoVideoInstance;
      View view = itemView.findViewById(R.id.item_image);
      this.thumbnail = (ImageView)view;
      view = itemView.findViewById(R.id.checkbox);
      this.checkBox = (CheckBox)view;
      view = itemView.findViewById(R.id.item_name);
      this.name = (TextView)view;
      view = itemView.findViewById(R.id.item_size);
      this.size = (TextView)view;
   }

   @Override
   public void bindItem(ScannedResultMinimal scannedResult, HeaderResult headerResult, int position) {
      // Cleared only in the icon branch, where request stays null and must not be used.
      boolean loadThumbnail = true;
      RequestCreator request = null;
      File file = new File(scannedResult.getPath());
      if (MediaFilesKt.isImage(file)) {
         request = Picasso.get().load(file);
      } else if (MediaFilesKt.isVideo(file)) {
         // A path "/x/a.mp4" becomes the URI "video:/x/a.mp4".
         request = this.picassoInstance.load("video:" + scannedResult.getPath());
      } else {
         // The extension is the text after the last dot, for example "pdf" for "a.pdf", and empty
         // when there is no dot.
         int thumbnailResourceId = FileUtils.INSTANCE.getFileIconRes(FilesKt.getExtension(file));
         this.thumbnail.setImageResource(thumbnailResourceId);
         loadThumbnail = false;
      }

      if (loadThumbnail) {
         // The same drawable shows while loading and on failure; fit waits for the view's measured
         // size, and centerCrop fills it.
         request.placeholder(R.drawable.image_placeholder);
         request.error(R.drawable.image_placeholder);
         request.fit();
         request.centerCrop();
         request.into(this.thumbnail);
      }

      this.name.setText(scannedResult.getName());
      long fileSize = scannedResult.getSize();
      this.size.setText(FileUtils.INSTANCE.formatFileSize(fileSize));
      this.itemView.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // Only the item is supplied here; header and position are left null, unlike the tile
            // holder, which forwards both.
            HeaderListener.HeaderListenerDefaults.onItemClick(ListCheckboxHolder.this.getListener(), scannedResult, null, null, 6, null);
         }
      });
      // State and icon are reset from the model on every bind, because a recycled row may still
      // show another item's state.
      this.checkBox.setChecked(scannedResult.isSelected());
      if (this.checkBox.isChecked()) {
         this.checkBox.setButtonDrawable(R.drawable.ic_checkbox_cleaner_selected);
      } else {
         this.checkBox.setButtonDrawable(R.drawable.ic_checkbox_cleaner_unchecked);
      }

      // Removing any checked-change listener keeps setChecked from firing a callback; selection
      // changes go through the click listener below.
      this.checkBox.setOnCheckedChangeListener(null);
      this.checkBox.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // The model flips first and the box mirrors it; for example, a selected item becomes
            // unselected and shows the unchecked icon.
            scannedResult.setSelected(!scannedResult.isSelected());
            ListCheckboxHolder.this.getCheckBox().setChecked(scannedResult.isSelected());
            if (ListCheckboxHolder.this.getCheckBox().isChecked()) {
               ListCheckboxHolder.this.getCheckBox().setButtonDrawable(R.drawable.ic_checkbox_cleaner_selected);
            } else {
               ListCheckboxHolder.this.getCheckBox().setButtonDrawable(R.drawable.ic_checkbox_cleaner_unchecked);
            }

            // Runs after the flag changes, so the listener sees the new value.
            ListCheckboxHolder.this.getListener().onHeaderToggled(scannedResult);
         }
      });
   }

   @Override
   public void bindItemWithPayload(ScannedResultMinimal scannedResult, HeaderResult headerResult, int position, List<Object> payload) {
      if (payload.isEmpty()) {
         this.bindItem(scannedResult, headerResult, position);
      } else {
         Iterator<Object> iterator = payload.iterator();

         while(iterator.hasNext()) {
            // Payload items other than "checked" are ignored.
            Object payloadItem = iterator.next();
            // a "checked" payload only refreshes the checkbox state
            if ("checked".equals(payloadItem)) {
               this.checkBox.setChecked(scannedResult.isSelected());
               if (this.checkBox.isChecked()) {
                  this.checkBox.setButtonDrawable(R.drawable.ic_checkbox_cleaner_selected);
               } else {
                  this.checkBox.setButtonDrawable(R.drawable.ic_checkbox_cleaner_unchecked);
               }
            }
         }
      }

   }

   public final CheckBox getCheckBox() {
      return this.checkBox;
   }

   public final HeaderListener getListener() {
      return this.listener;
   }
}

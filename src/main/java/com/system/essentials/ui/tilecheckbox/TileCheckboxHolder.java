/*
 * Binds one scanned file into a grid tile showing its thumbnail, formatted size, a play overlay
 * for videos and a selection checkbox. Images load through the default Picasso, and every other
 * file is requested from the injected Picasso as a "video:" URI. Tapping the tile forwards the
 * item, its header and its position to the listener. Tapping the checkbox flips the item's
 * selected flag and reports it through onHeaderToggled. bindItemWithPayload redraws only the
 * checkbox for a "checked" payload and falls back to bindItem when the payload is empty.
 */
package com.system.essentials.ui.tilecheckbox;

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

public final class TileCheckboxHolder extends BaseItemViewHolder {
   private final ImageView thumbnail;
   private final CheckBox checkBox;
   /**
    * Shown only on video tiles, so images and videos can be told apart at a glance.
    */
   private final ImageView playButton;
   private final TextView fileSize;
   private final HeaderListener listener;
   /**
    * Must serve "video:" URIs, since only the video branch uses it.
    */
   private final Picasso picassoInstance;

   public TileCheckboxHolder(View itemView, HeaderListener listener, Picasso picassoVideoInstance) {
      super(itemView);
      this.listener = listener;
      this.picassoInstance = picassoVideoInstance;
      View view = itemView.findViewById(R.id.item_image);
      this.thumbnail = (ImageView)view;
      view = itemView.findViewById(R.id.checkbox);
      this.checkBox = (CheckBox)view;
      view = itemView.findViewById(R.id.iv_play_button);
      this.playButton = (ImageView)view;
      view = itemView.findViewById(R.id.tv_file_size);
      this.fileSize = (TextView)view;
   }

   @Override
   public void bindItem(ScannedResultMinimal scannedResult, HeaderResult headerResult, int position) {
      File file = new File(scannedResult.getPath());
      long fileSize = scannedResult.getSize();
      this.fileSize.setText(FileUtils.INSTANCE.formatFileSize(fileSize));
      RequestCreator request;
      // Any file that is not an image takes the video branch, documents and audio included.
      if (MediaFilesKt.isImage(file)) {
         request = Picasso.get().load(new File(scannedResult.getPath()));
         request.placeholder(R.drawable.image_placeholder);
         request.error(R.drawable.image_placeholder);
         request.fit();
         request.centerCrop();
         request.into(this.thumbnail);
         // The play overlay is hidden on images.
         this.playButton.setVisibility(View.GONE);
      } else {
         // A path "/x/a.mp4" becomes "video:/x/a.mp4". Placeholder and error share a drawable, fit
         // waits for the view's size, and centerCrop fills it.
         request = this.picassoInstance.load("video:" + scannedResult.getPath());
         request.placeholder(R.drawable.image_placeholder);
         request.error(R.drawable.image_placeholder);
         request.fit();
         request.centerCrop();
         request.into(this.thumbnail);
         // The visible play overlay marks the tile as a video.
         this.playButton.setVisibility(View.VISIBLE);
      }

      this.itemView.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // Forwards header and position too, which the list holder leaves out.
            TileCheckboxHolder.this.getListener().onItemClick(scannedResult, headerResult, position);
         }
      });
      // Reset from the model on every bind, because a recycled tile may show another item's state.
      // The unchecked icon here is the transparent variant, not the list holder's plain one.
      this.checkBox.setChecked(scannedResult.isSelected());
      if (this.checkBox.isChecked()) {
         this.checkBox.setButtonDrawable(R.drawable.ic_checkbox_cleaner_selected);
      } else {
         this.checkBox.setButtonDrawable(R.drawable.ic_checkbox_cleaner_unchecked_transparent);
      }

      // Removing any checked-change listener keeps setChecked from firing callbacks; selection
      // runs through the click listener below.
      this.checkBox.setOnCheckedChangeListener(null);
      this.checkBox.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // The model flips first and the box mirrors it, so the listener called at the end sees
            // the new value.
            scannedResult.setSelected(!scannedResult.isSelected());
            TileCheckboxHolder.this.getCheckBox().setChecked(scannedResult.isSelected());
            if (TileCheckboxHolder.this.getCheckBox().isChecked()) {
               TileCheckboxHolder.this.getCheckBox().setButtonDrawable(R.drawable.ic_checkbox_cleaner_selected);
            } else {
               TileCheckboxHolder.this.getCheckBox().setButtonDrawable(R.drawable.ic_checkbox_cleaner_unchecked_transparent);
            }

            TileCheckboxHolder.this.getListener().onHeaderToggled(scannedResult);
         }
      });
   }

   @Override
   public void bindItemWithPayload(ScannedResultMinimal scannedResult, HeaderResult header, int position, List<Object> payload) {
      // An empty payload means a full rebind, and payload items other than "checked" are ignored.
      if (payload.isEmpty()) {
         this.bindItem(scannedResult, header, position);
      } else {
         Iterator<Object> iterator = payload.iterator();

         while(iterator.hasNext()) {
            Object payloadItem = iterator.next();
            // a "checked" payload only refreshes the checkbox state
            if ("checked".equals(payloadItem)) {
               this.checkBox.setChecked(scannedResult.isSelected());
               if (this.checkBox.isChecked()) {
                  this.checkBox.setButtonDrawable(R.drawable.ic_checkbox_cleaner_selected);
               } else {
                  this.checkBox.setButtonDrawable(R.drawable.ic_checkbox_cleaner_unchecked_transparent);
               }
            }
         }
      }

   }

   /**
    * Used by the click handler to update the same checkbox that was bound with the item.
    */
   public final CheckBox getCheckBox() {
      return this.checkBox;
   }

   public final HeaderListener getListener() {
      return this.listener;
   }
}

/*
 * Lets Picasso make thumbnails of local videos from "video:" URIs. newPicasso registers this
 * handler on a new Picasso instance. That instance then asks canHandleRequest, which accepts only
 * the "video" scheme, and load turns the URI path into a mini-kind frame through ThumbnailUtils.
 */
package com.system.essentials.thumbnail;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

public final class VideoThumbnailHandler extends RequestHandler {
   /**
    * A Picasso that also serves this handler's "video:" URIs.
    */
   public Picasso newPicasso(android.content.Context context) {
      // Each call builds a separate Picasso instance, so callers keep one instead of calling this
      // for every load.
      Picasso.Builder builder = new Picasso.Builder(context);
      builder.addRequestHandler(this);
      return builder.build();
   }

   @Override
   public boolean canHandleRequest(Request data) {
      Uri uri;
      String scheme;
      if (data != null && (uri = data.uri) != null) {
         scheme = uri.getScheme();
      } else {
         scheme = null;
      }
      return "video".equals(scheme);
   }

   @Override
   public RequestHandler.Result load(Request data, int networkPolicy) {
      Uri uri;
      String path;
      Bitmap bitmap;
      // For "video:/x/a.mp4" the path is "/x/a.mp4".
      if (data != null && (uri = data.uri) != null && (path = uri.getPath()) != null) {
         // kind 1: MediaStore.Video.Thumbnails.MINI_KIND
         bitmap = ThumbnailUtils.createVideoThumbnail(path, 1);
      } else {
         bitmap = null;
      }
      return bitmap != null ? new RequestHandler.Result(bitmap, Picasso.LoadedFrom.DISK) : null;
   }
}

// Replacement for the full-screen image viewer library (not served): shows the images of a list full screen; a tap moves to the next image and after the last one closes the viewer.
package com.stfalcon.frescoimageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * A tap steps to the next image and closes the viewer after the last one, unlike the library,
 * whose viewer pages by swiping.
 */
public class ImageViewer {
    private final Builder<?> builder;
    private final Dialog dialog;
    private final ImageView imageView;
    private int position;

    protected ImageViewer(Builder<?> builder) {
        this.builder = builder;
        this.position = builder.startPosition;
        this.imageView = new ImageView(builder.context);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.dialog = new Dialog(builder.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position + 1 < ImageViewer.this.builder.dataSet.size()) {
                    showImage(position + 1);
                } else {
                    dialog.dismiss();
                }
            }
        });
    }

    private void showImage(int index) {
        position = index;
        // Only a local file path is decoded here, so a web URL shows nothing; the library loads it
        // through Fresco.
        imageView.setImageBitmap(BitmapFactory.decodeFile(Uri.parse(String.valueOf(builder.dataSet.get(index))).getPath()));
    }

    public void show() {
        if (!builder.dataSet.isEmpty()) {
            showImage(position);
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public String getUrl() {
        return String.valueOf(builder.dataSet.get(position));
    }

    public static class Builder<T> {
        private final Context context;
        private final List<T> dataSet;
        private int startPosition;

        public Builder(Context context, List<T> dataSet) {
            this.context = context;
            this.dataSet = dataSet;
        }

        public Builder<T> setStartPosition(int position) {
            this.startPosition = position;
            return this;
        }

        public ImageViewer build() {
            return new ImageViewer(this);
        }

        public ImageViewer show() {
            ImageViewer viewer = build();
            viewer.show();
            return viewer;
        }
    }
}

// Stand-in for Google Mobile Ads' AdView (the ads service cannot be had here): loadAd always
// succeeds on the main looper and shows a plain placeholder view of the ad size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            removeAllViews();
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Ad");
            placeholder.setTextColor(Color.WHITE);
            placeholder.setBackgroundColor(Color.rgb(0x60, 0x7D, 0x8B));
            placeholder.setGravity(Gravity.CENTER);
            float density = getResources().getDisplayMetrics().density;
            // A missing ad size falls back to BANNER here, while the real AdView throws
            // IllegalStateException when loadAd runs before the size is set.
            AdSize size = adSize != null ? adSize : AdSize.BANNER;
            addView(placeholder, new LayoutParams((int) (size.getWidth() * density),
                    (int) (size.getHeight() * density), Gravity.CENTER));
            // No paid event is ever reported: the listener given to setOnPaidEventListener is
            // never called, unlike in the real AdView.
            if (adListener != null) adListener.onAdLoaded();
        });
    }
}

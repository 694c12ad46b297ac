/*
 * Result screen shown when a scan finds no threats. It loads a medium-rectangle banner into its ad
 * container and plays a success animation after half a second. It sends the user back to the
 * antivirus screen on toolbar close, system back, or a tap on the animation background.
 */
package com.system.essentials.problems.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.system.essentials.R;
import com.system.essentials.activities.new_design.AntivirusActivity;

import org.fentavik.ads.BannerAdController;
import org.fentavik.ads.BannerListener;

public class SafeActivity extends BaseToolbarActivity {
    @BindView(R.id.anim_background)
    View animBackground;
    @BindView(R.id.anim_success)
    LottieAnimationView animSuccess;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_safe;
    }

    @Override
    protected void onNavBack() {
        Log.d("SScanner-Safe", "onNavBack");
        Intent intent = new Intent(SafeActivity.this, AntivirusActivity.class);
        // Clear-top removes activities stacked above an existing AntivirusActivity, and single-top
        // hands the intent to that instance instead of creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The superclass call already finishes this activity; onNavBack then starts the antivirus
        // screen and calls finish again.
        super.onBackPressed();
        onNavBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new BannerAdController(this, "SScanner-Safe", getResources().getColor(R.color.colorPrimary), AdSize.MEDIUM_RECTANGLE, "NoThreatsScreen_Banner", new BannerListener() {
            @Override
            public void onBannerShown(AdView bannerView) {
                // The controller may report a null view; in that case nothing is added to the
                // container.
                if (bannerView == null) {
                    return;
                }
                FrameLayout frameLayout = findViewById(R.id.adViewContainer);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                frameLayout.addView(bannerView, params);
                bannerView.setVisibility(View.VISIBLE);
            }
        });

        // The Lottie success animation starts 500 ms after creation, posted to the handler of the
        // thread running onCreate.
        new Handler().postDelayed(() -> animSuccess.playAnimation(), 500);
        animBackground.setOnClickListener(v -> onNavBack());
    }
}

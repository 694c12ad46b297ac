/*
 * Final screen of a junk clean: shows the byte count passed in the cleared_value extra, formatted
 * by AppHelper, together with a medium-rectangle banner ad. The cancel button, the done layout and
 * the back key all lead to the main screen, clearing activities above an existing instance and
 * withdrawing the pending overlay request from the accessibility service.
 */
package com.system.essentials.activities.Junk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdSize;
import com.system.essentials.R;
import com.system.essentials.activities.new_design.MainActivity2;
import com.system.essentials.helpers.common.AppHelper;
import com.system.essentials.services.AppAccessibilityService;

import org.fentavik.ads.BannerAdController;

public class JunkCleanFinishActivity extends Activity {
    @BindView(R.id.cleared_value)
    TextView tvCleared;
    @BindView(R.id.btn_cancel)
    AppCompatImageView buttonCancel;
    @BindView(R.id.layout_scanning_no_junk)
    ConstraintLayout layoutDone;

    /**
     * Shown only if getIntent() returns null; otherwise onCreate replaces it, with 0 when the
     * extra is missing.
     */
    private long clearedBytes = 63000;

    private void openMainScreen() {
        Intent intent = new Intent(this, MainActivity2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        AppAccessibilityService.clearOverlayRequest();
    }

    /**
     * Must run after ButterKnife.bind, since it uses the bound views.
     */
    private void setUpViews() {
        loadBannerAd();
        tvCleared.setText(AppHelper.formatSize(clearedBytes));
        buttonCancel.setOnClickListener(v -> openMainScreen());
        layoutDone.setOnClickListener(v -> openMainScreen());
    }

    private void loadBannerAd() {
        new BannerAdController(this,
                "JunkCleanFinish",
                getResources().getColor(R.color.colorPrimary),
                AdSize.MEDIUM_RECTANGLE,
                "CleanJunk_Banner",
                bannerAdView -> {
                    // The view is added, centered in adViewContainer, only when the controller
                    // delivers a non-null one; otherwise the container stays as laid out.
                    if (bannerAdView != null) {
                        FrameLayout adViewContainer = findViewById(R.id.adViewContainer);
                        adViewContainer.setBackgroundColor(Color.parseColor("#00000000"));

                        FrameLayout.LayoutParams layoutParams =
                                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                        FrameLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                        adViewContainer.addView(bannerAdView, layoutParams);
                        bannerAdView.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen before the main screen is opened.
        super.onBackPressed();
        openMainScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.clear_junk_finished_new);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            clearedBytes = getIntent().getLongExtra("cleared_value", 0);
        }
        setUpViews();
    }
}

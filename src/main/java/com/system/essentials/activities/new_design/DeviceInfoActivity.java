/*
 * Shows RAM and external storage usage as progress bars with text, plus the device brand, model,
 * Android version and real screen resolution. Views are bound and a banner ad is requested once in
 * onCreate. Memory figures and device details are recomputed in onResume, so they are refreshed
 * each time the screen becomes visible again.
 */
package com.system.essentials.activities.new_design;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.liulishuo.magicprogresswidget.MagicProgressBar;
import com.system.essentials.R;
import com.system.essentials.helper.system.AppHelper;

import org.fentavik.ads.BannerAdController;
import org.fentavik.ads.BannerListener;

public class DeviceInfoActivity extends AppCompatActivity {

    @BindView(R.id.layout_ads) LinearLayout layout_ads;
    @BindView(R.id.toolbar) Toolbar toolbar;

    @BindView(R.id.pb_ram) MagicProgressBar pbRam;
    @BindView(R.id.tv_ram_content) TextView tvRam;

    @BindView(R.id.pb_external_storage) MagicProgressBar pbExternalStorage;
    @BindView(R.id.tv_external_storage_content) TextView tvExternalStorage;

    @BindView(R.id.tv_brand) TextView tvBrand;
    @BindView(R.id.tv_model) TextView tvModel;
    @BindView(R.id.tv_android_version) TextView tvAndroidVersion;

    @BindView(R.id.tv_resolution) TextView tvResolution;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);
        ButterKnife.bind(this);

        // The toolbar becomes the action bar before getSupportActionBar() is used, since that call
        // returns the bar installed here.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_navigation);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Runs after ButterKnife.bind because the banner listener adds the ad to the bound
        // layout_ads.
        loadBannerAd();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow reports android.R.id.home and takes the same path as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadBannerAd() {
        final BannerListener bannerListener = new BannerListener() {
            @Override public void onBannerShown(AdView ad) {
                // A null ad is ignored and the container stays empty.
                if (ad == null) return;
                LinearLayout.LayoutParams homeLayoutParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layout_ads.addView(ad, homeLayoutParam);
                ad.setVisibility(View.VISIBLE);
            }
        };
        new BannerAdController(this, "Essentials_DeviceInfo", getResources()
                .getColor(R.color.colorPrimary), AdSize.BANNER, "DeviceInfo_Banner", bannerListener);
    }

    /**
     * Build.VERSION.RELEASE, MODEL and BRAND are fixed for the running device and are written as
     * they are.
     */
    private void showDeviceInfo() {
        String androidVersion = Build.VERSION.RELEASE;
        String model = Build.MODEL;
        String brand = Build.BRAND;

        tvAndroidVersion.setText(androidVersion);
        tvModel.setText(model);
        tvBrand.setText(brand);

        showScreenResolution();
    }

    /**
     * getRealSize reports the full display size in pixels, including system bars, for example
     * "1080x2340". Where the method does not exist, NoSuchMethodError is caught and "-" is shown
     * instead.
     */
    @SuppressLint("NewApi")
    private void showScreenResolution() {
        Point size = new Point();
        try {
            Display display = getWindowManager().getDefaultDisplay();
            display.getRealSize(size);
            int width = size.x;
            int height = size.y;
            tvResolution.setText("" + width + "x" + height);
        } catch (NoSuchMethodError exception) {
            Log.d("Essentials_DeviceInfo", "Screen resolution exception");
            tvResolution.setText("-");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateMemoryStats();
        showDeviceInfo();
    }

    private void updateMemoryStats() {

        // Despite the variable names, ramUsage holds the free amount and ramAvailable the total.
        long ramUsage = AppHelper.getFreeRam(this);
        long ramAvailable = AppHelper.getTotalRam(this);
        // The used fraction is (total - free) / total. For example, 1 GB free of 4 GB gives 0.75,
        // shown as "75%". The cast to float comes before the division so the result is not cut to
        // 0 by integer division.
        float ramPercent = (float) (ramAvailable - ramUsage) / ramAvailable;
        pbRam.setSmoothPercent(ramPercent);
        // Math.round on a float gives an int, so the percentage has no decimals.
        String ram = String.valueOf((Math.round(ramPercent * 100))) + "% / " +
                AppHelper.formatMemorySize(ramAvailable);

        // The combined text fills the placeholder in the ram_detail_used string resource.
        tvRam.setText(getString(R.string.ram_detail_used, ram));

        long externalAvailable = AppHelper.getTotalExternalStorage();
        // Used storage is total minus free, in the same units AppHelper returns.
        long externalUsed = externalAvailable - AppHelper.getFreeExternalStorage();
        // Cast to float before dividing, as for RAM, so the bar receives a fraction between 0 and
        // 1 rather than an integer quotient.
        pbExternalStorage.setSmoothPercent((float) externalUsed / externalAvailable);
        tvExternalStorage.setText(AppHelper.formatStorageSize(externalUsed) + " / " +
                AppHelper.formatStorageSize(externalAvailable));
    }
}

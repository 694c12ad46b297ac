/*
 * Computes the extra battery time as saving-mode time minus normal time, taken from the intent's
 * string extras, with a fixed fallback. It fills the header texts with that time, then appends a
 * step to the list every second through delayed handler posts. Both apply controls open the apply
 * screen and finish this one, and a banner ad is added to layout_ads when the ad controller
 * reports it shown.
 */
package com.system.essentials.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.system.essentials.R;
import com.system.essentials.adapter.PowerListAdapter;
import com.system.essentials.model.StringHolder;

import java.util.ArrayList;
import java.util.List;

import org.fentavik.ads.BannerAdController;
import org.fentavik.ads.BannerListener;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

/**
 * The saving twin of PowerModeExtremeInfoActivity: shows the extra battery time of power saving
 * mode from the intent extras, reveals its four steps one per second and leads to
 * PowerModeSavingApplyActivity.
 */
public class PowerModeSavingInfoActivity extends AppCompatActivity {

    /**
     * Shares the items list below. addScanItem appends to the list and then notifies this adapter.
     */
    PowerListAdapter adapter;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.tv_added_time) TextView extendedtime;
    @BindView(R.id.tv_description) TextView extendedtimedetail;

    @BindView(R.id.bg_battery_apply)
    AppCompatImageView btnApply;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.btn_apply)
    Button bApply;

    @BindView(R.id.layout_ads)
    LinearLayout layout_ads;

    List<StringHolder> items;

    /**
     * Set once in onCreate. The minutes are kept within 0 to 59 by borrowing an hour.
     */
    int extendedHours, extendedMinutes;

    /**
     * The listener runs when the banner is shown; a null banner adds nothing to the layout.
     */
    private void setupAds() {
        new BannerAdController(this, "PowerSaving-Info",
            getResources().getColor(R.color.colorPrimary), AdSize.BANNER,
            "PowerSavingModeInfo_Banner", new BannerListener() {
            @Override
            public void onBannerShown(AdView banner) {
                if (banner != null) {
                    LinearLayout.LayoutParams adParams =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layout_ads.addView(banner, adParams);
                    banner.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        setContentView(R.layout.power_mode_saving_info);
        // Binding must follow setContentView so the annotated views exist. setupAds comes after,
        // because its listener uses layout_ads.
        ButterKnife.bind(this);
        setupAds();

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_navigation);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Saving time less normal time, an hour borrowed when the minutes go below zero; missing
        // extras fall back to 4 h 7 m as on the extreme screen.
        try {
            // Non-digits are stripped first, so "10 h" reads as 10. Example: hour "10 h",
            // hournormal "6 h", minutes "15", minutesnormal "40" give 4 and -25. The borrow below
            // turns that into 3 h 35 m, shown as "(+3 h 35 m)".
            extendedHours = Integer.parseInt(extras.getString("hour").replaceAll("[^0-9]", "")) - Integer.parseInt(extras.getString("hournormal").replaceAll("[^0-9]", ""));
            // A missing bundle or extra makes this throw a NullPointerException, and a value with
            // no digits throws NumberFormatException; both lead to the fallback.
            extendedMinutes = Integer.parseInt(extras.getString("minutes").replaceAll("[^0-9]", "")) - Integer.parseInt(extras.getString("minutesnormal").replaceAll("[^0-9]", ""));
            if (extendedMinutes < 0) {
                extendedMinutes += 60;
                extendedHours--;
            }
        } catch (Exception ignored) {
            extendedHours = 4;
            extendedMinutes = 7;
        }
        // A zero difference is treated like missing data and shown as the fallback time.
        if (extendedHours == 0 && extendedMinutes == 0) {
            extendedHours = 4;
            extendedMinutes = 7;
        }

        extendedtime.setText("(+" + extendedHours + " h " + Math.abs(extendedMinutes) + " m)");

        extendedtimedetail.setText(getString(R.string.extended_battery_up_to) + " " + Math.abs(extendedHours) + "h " + Math.abs(extendedMinutes) + "m");

        // The image and the button do the same thing.
        btnApply.setOnClickListener((View v) -> {
            openApplyActivity();
        });

        bApply.setOnClickListener((View v) -> {
            openApplyActivity();
        });

        items = new ArrayList<>();
        adapter = new PowerListAdapter(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
        recyclerView.setAdapter(adapter);

        // The four changes PowerModeSavingApplyActivity makes, one per second.
        final int[] steps = {R.string.cpu_scanner1u, R.string.cpu_scanner2, R.string.cpu_scanner3, R.string.cpu_scanner5};
        // Delays are 1000, 2000, 3000 and 4000 ms on the main thread's looper, so the four steps
        // arrive in order, one per second.
        for (int i = 0; i < steps.length; i++) {
            final int index = i;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    addScanItem(getString(steps[index]), index);
                }}, 1000 * (i + 1));
        }
    }

    private void openApplyActivity() {
        Intent intent = new Intent(this, PowerModeSavingApplyActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so back from the apply screen does
        // not return here.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void addScanItem(String name, int index) {
        final StringHolder item = new StringHolder();
        item.setValue(name);
        items.add(item);
        // The runs arrive in order with indexes 0 to 3, so index equals the position the item was
        // just appended at.
        adapter.notifyItemInserted(index);
    }
}

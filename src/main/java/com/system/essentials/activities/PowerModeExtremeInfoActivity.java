/*
 * Shows what extreme power mode adds before it is applied: onCreate works out the extra battery
 * time from four string extras, fills the header and detail text, requests a banner for
 * layout_ads, and then adds six scan-step rows to a list, one each second. Tapping the circle
 * image or the Apply button opens PowerModeExtremeApplyActivity and finishes this screen, while
 * the toolbar's up arrow only finishes it. The rows live in items, which the adapter is built on.
 * addScanItem appends there and then tells the adapter where the new row went.
 */
package com.system.essentials.activities;

import android.content.Intent;
import android.os.Build;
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
import androidx.appcompat.app.AppCompatDelegate;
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

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

public class PowerModeExtremeInfoActivity extends AppCompatActivity {

    /**
     * Built over items; addScanItem appends to items and then notifies this adapter of the insert.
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
     * Extra battery time shown in the header, worked out in onCreate from the intent extras.
     */
    int extendedHours, extendedMinutes;

    /**
     * The controller reports a banner through onBannerShown. A null banner adds nothing; otherwise
     * the banner is appended to layout_ads at wrap_content size and made visible.
     */
    private void setupAds() {
        new BannerAdController(this, "PowerExtreme-Info",
            getResources().getColor(R.color.colorPrimary), AdSize.BANNER,
            "PowerExtremeModeInfo_Banner", new BannerListener() {
            @Override
            public void onBannerShown(AdView banner) {
                if (banner == null) {
                    //ignore
                } else {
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
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        Bundle extras = getIntent().getExtras();
        setContentView(R.layout.power_mode_extreme_info);
        ButterKnife.bind(this);

        // Android N and later get one circle drawable, and older versions get another.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){
            btnApply.setImageResource(R.drawable.btn_circle_extreme_mode);
        }else{
            btnApply.setImageResource(R.drawable.btn_circle_extreme_mode_old_api);

        }
        setupAds();

        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar just set, so these calls do not hit null.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_navigation);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
try {
    // Non-digits, including minus signs, are stripped. For example, hour "9 h" and hournormal "5
    // h" with minutes "10" and minutesnormal "25" give 3 h 45 m, an hour borrowed for the minutes.
    // A null bundle, a missing key or a string with no digits throws and falls back to 4 h 7 m.
    extendedHours = Integer.parseInt(extras.getString("hour").replaceAll("[^0-9]", "")) -Integer.parseInt(extras.getString("hournormal").replaceAll("[^0-9]", ""));
    extendedMinutes = Integer.parseInt(extras.getString("minutes").replaceAll("[^0-9]", "")) -Integer.parseInt(extras.getString("minutesnormal").replaceAll("[^0-9]", ""));
    if (extendedMinutes < 0) {
        extendedMinutes += 60;
        extendedHours--;
    }
}catch (Exception ignored){
    extendedHours = 4;
    extendedMinutes = 7;
}
        // A zero difference also gets the 4 h 7 m fallback, so the header never shows +0 h 0 m.
        if(extendedHours == 0 && extendedMinutes == 0){
            extendedHours = 4;
            extendedMinutes = 7;
        }

        // A negative hour difference shows as "+-2". The detail line below uses absolute values
        // for both.
        extendedtime.setText("(+" + extendedHours + " h " + Math.abs(extendedMinutes) + " m)");

        extendedtimedetail.setText(getString(R.string.extended_battery_up_to) + " " + Math.abs(extendedHours)+"h "+Math.abs(extendedMinutes)+"m");

        // The circle image and the button both open the apply screen the same way.
        btnApply.setOnClickListener((View v) -> {
            openApplyActivity();
        });

        bApply.setOnClickListener((View v) -> {
            openApplyActivity();
        });

        // Starts empty; rows arrive later from the delayed posts.
        items = new ArrayList<>();
        // initialize recycler view
        recyclerView =  findViewById(R.id.recycler_view);
        recyclerView.setItemAnimator(new SlideInLeftAnimator());
        recyclerView.getItemAnimator().setAddDuration(200L);
        adapter = new PowerListAdapter(items);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
        recyclerView.computeHorizontalScrollExtent();
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // A Handler created here uses the main thread's looper, so each row is added on the UI
        // thread. The six posts fire 1 to 6 seconds after onCreate and add at indexes 0 to 5 in
        // that order. Nothing here removes them when the activity finishes, so they still run
        // after Apply is tapped.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                addScanItem(getString(R.string.cpu_scanner1u),0);
            }}, 1000);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                addScanItem(getString(R.string.cpu_scanner2),1);
            }}, 2000);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                addScanItem(getString(R.string.cpu_scanner3),2);
            }}, 3000);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                addScanItem(getString(R.string.cpu_scanner5),3);
            }}, 4000);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                addScanItem(getString(R.string.cpu_scanner6),4);
            }}, 5000);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                addScanItem(getString(R.string.cpu_scanner4),5);
            }}, 6000);


    }

    /**
     * finish drops this screen from the back stack, so Back from the apply screen skips it.
     */
    private void openApplyActivity() {
        Intent intent = new Intent(this, PowerModeExtremeApplyActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow arrives as android.R.id.home and just closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * @param name - the name which will be added to recyclerview items
     * @param index - index of item
     */
    public void addScanItem(String name,int index){
        // The index must equal the new item's position, which is items.size() - 1 after the add.
        // The posts pass 0 to 5 in order, matching one append each. This must run on the main
        // thread because it notifies the adapter.
        final StringHolder item = new StringHolder();
        item.setValue(name);
        items.add(item);
        adapter.notifyItemInserted(index);
    }
}

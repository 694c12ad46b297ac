/*
 * Hosts the main screen: a four-page tabbed pager with icon-only tabs and a banner ad strip.
 * onCreate inflates the layout and binds the annotated view fields through ButterKnife, then
 * builds the pager and requests the banner. The binding must come first because both later steps
 * read those fields. Pages come from MainPagerAdapter, whose getTabIcon supplies each tab's icon,
 * and swiping is turned off so pages change through the tab row. The ad arrives through a callback
 * that places the returned view into the ad container.
 */
package com.system.essentials.activities.new_design;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdSize;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.system.essentials.R;
import org.fentavik.ads.BannerAdController;

public class MainActivity2 extends AppCompatActivity {
    /**
     * Empty container that loadBannerAd's callback fills with the delivered banner view.
     */
    @BindView(R.id.layout_ads)
    LinearLayout layoutAds;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.root_layout)
    DrawerLayout drawerLayout;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.view_pager)
    ViewPager2 viewPager;

    /**
     * Show banner ad
     */
    private void loadBannerAd() {
        BannerAdController adController = new BannerAdController(this, "Essentials_Main",
                getResources().getColor(R.color.transparent), AdSize.BANNER, "Main_Banner", adView -> {
            // The callback can be handed null; the container then stays empty and nothing below
            // runs.
            if (adView == null) {
                return;
            }

            // Wrap-content sizing lets the banner keep its own measured size inside the container.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutAds.addView(adView, layoutParams);

            adView.setVisibility(View.VISIBLE);
        });
    }

    private void setupTabs() {
        MainPagerAdapter adapter = new MainPagerAdapter(this);

        viewPager.setAdapter(adapter);
        // Disabling user input stops swipe gestures only; the mediator still changes the page when
        // a tab is tapped.
        viewPager.setUserInputEnabled(false);

        // Connect tab with pager
        new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                //Set icon for each tab
                tab.setIcon(MainPagerAdapter.getTabIcon(position));
            }
        }).attach();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        ButterKnife.bind(this);

        // Config pager implementation
        setupTabs();

        // show banner ad
        loadBannerAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}

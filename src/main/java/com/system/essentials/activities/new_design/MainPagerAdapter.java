package com.system.essentials.activities.new_design;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.system.essentials.R;
import com.system.essentials.activities.new_design.fragments.HomeFragment;
import com.system.essentials.activities.new_design.fragments.SettingFragment;

/**
 * Page 0 is home and page 1 is settings; getItemCount, getTabIcon and createFragment must keep
 * this same order.
 */
public class MainPagerAdapter extends FragmentStateAdapter {
    public static int getTabIcon(int position) {
        // Every position other than 1 gets the home icon.
        switch (position) {
            case 1: return R.drawable.ic_baseline_settings;
        }

        return R.drawable.ic_baseline_home;
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    public MainPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public Fragment createFragment(int position) {
        Fragment fragment;

        switch (position) {
            case 0: fragment = new HomeFragment(); break;
            case 1: fragment = new SettingFragment(); break;
            // Any other position falls back to a new home page.
            default: fragment = new HomeFragment(); break;
        }

        return fragment;
    }
}

package com.system.essentials.activities.new_design;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.system.essentials.R;
import com.system.essentials.activities.new_design.fragments.HomeFragment;
import com.system.essentials.activities.new_design.fragments.SettingFragment;
import com.system.essentials.fragments.AppProblemsFragment;
import com.system.essentials.fragments.DeviceBoosterFragment;

/**
 * Page 0 is home, page 1 is settings, page 2 is the memory booster and page 3 is the scan status;
 * getItemCount, getTabIcon and createFragment must keep this same order.
 */
public class MainPagerAdapter extends FragmentStateAdapter {
    public static int getTabIcon(int position) {
        // Every position other than 1 to 3 gets the home icon.
        switch (position) {
            case 1: return R.drawable.ic_baseline_settings;
            case 2: return R.drawable.booster_button;
            case 3: return R.drawable.ic_notification_shield;
        }

        return R.drawable.ic_baseline_home;
    }

    @Override
    public int getItemCount() {
        return 4;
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
            case 2: fragment = new DeviceBoosterFragment(); break;
            case 3: fragment = new AppProblemsFragment(); break;
            // Any other position falls back to a new home page.
            default: fragment = new HomeFragment(); break;
        }

        return fragment;
    }
}

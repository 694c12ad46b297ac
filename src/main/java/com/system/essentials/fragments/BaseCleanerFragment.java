package com.system.essentials.fragments;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.system.essentials.EssentialsApplication;

public abstract class BaseCleanerFragment extends Fragment {
    private static int selectedIndex = -1;

    protected EssentialsApplication getApp() {
        return (EssentialsApplication) getActivity().getApplication();
    }

    private boolean userVisible = false;

    protected int getSelectedIndex() {
        return selectedIndex;
    }

    public boolean isUserVisible() {
        return userVisible;
    }

    void onPageSelected(int index) {
        if (getActivity() != null) {
            if (selectedIndex != index) {
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    // The pager resumes only the page it shows.
    @Override
    public void onResume() {
        super.onResume();
        userVisible = true;
    }

    @Override
    public void onPause() {
        userVisible = false;
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}

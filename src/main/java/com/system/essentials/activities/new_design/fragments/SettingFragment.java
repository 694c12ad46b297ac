package com.system.essentials.activities.new_design.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.system.essentials.R;
import com.system.essentials.activities.new_design.DeviceInfoActivity;
import com.system.essentials.util.AppRater;
import com.system.essentials.util.FeedbackEmailSender;

public class SettingFragment extends Fragment {

    /**
     * Created in onCreateView with the support address string resource; openContactUs relies on
     * that having run.
     */
    private FeedbackEmailSender mSupportEmail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_setting, container, false);
        ButterKnife.bind(this, v);

        mSupportEmail = new FeedbackEmailSender(getContext(), getContext().getString(R.string.rate_support_email));

        return v;
    }

    @OnClick(R.id.btn_privacy_policy)
    public void openPrivacyPolicy() {
        Log.d("Essentials_Setting", "Click privacy policy");

        // ACTION_VIEW with a web address lets the system pick an app that handles it, such as a
        // browser.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy/"));
        startActivity(browserIntent);
    }

    @OnClick(R.id.btn_rate_us)
    public void openRateApp() {
        Log.d("Essentials_Setting", "Click rate app");

        AppRater.showRateDialog(getContext(), false);
    }

    @OnClick(R.id.btn_contact_us)
    public void openContactUs() {
        Log.d("Essentials_Setting", "Click contact us");

        mSupportEmail.send();
    }

    @OnClick(R.id.btn_device_info)
    public void openDeviceInfo() {
        Log.d("Essentials_Setting", "Click device info");

        Intent intent = new Intent(getContext(), DeviceInfoActivity.class);
        startActivity(intent);
    }
}

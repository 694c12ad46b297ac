/*
 * Shows the threat-monitoring state and the last scan result, lets the user turn background
 * monitoring on or off, and opens the scan screen. After onCreate binds the views, setupButtons
 * registers the activity with the application and with MonitoringService. onResume, start, stop,
 * setService and both button handlers all lead to refreshView, which reads the service state again
 * and redraws the text and buttons. onDestroy removes both registrations. A banner ad is put into
 * a frame once the ad controller reports it shown.
 */
package com.system.essentials.activities.new_design;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.system.essentials.EssentialsApplication;
import com.system.essentials.R;
import com.system.essentials.core.interfaces.Controllable;
import com.system.essentials.core.interfaces.MonitorShieldCallback;
import com.system.essentials.problems.activities.ScanningActivity;
import com.system.essentials.problems.services.MonitorShieldService;
import com.system.essentials.problems.services.MonitoringService;
import org.fentavik.ads.BannerAdController;
import org.fentavik.ads.BannerListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AntivirusActivity extends AppCompatActivity implements MonitorShieldCallback, Controllable
{
    @BindView(R.id.layout_ads)
    FrameLayout layout_ads;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_monitoring_status)
    TextView tvMonitoringStatus;
    @BindView(R.id.btn_enable)
    Button btnMonitoringEnable;
    @BindView(R.id.btn_disable)
    Button btnMonitoringDisable;
    @BindView(R.id.tv_last_scan)
    TextView tvLastScan;

    /**
     * The listener gets the banner when it is ready. A null banner is ignored; otherwise it is
     * centered in layout_ads at its natural size.
     */
    private void setupAdBanner()
    {
        new BannerAdController(this, "Essentials-Antivirus", getResources().getColor(R.color.colorPrimary), AdSize.MEDIUM_RECTANGLE, "ThreatsMain_Banner", new BannerListener()
        {
            @Override
            public void onBannerShown(AdView bannerView)
            {
                if (bannerView == null) return;

                FrameLayout.LayoutParams bannerViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                bannerViewParams.gravity = Gravity.CENTER;
                layout_ads.addView(bannerView, bannerViewParams);
                bannerView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setupButtons()
    {
        // The clicked button is disabled while the service starts. The refreshView call right
        // after it enables both buttons again and swaps which one is visible.
        btnMonitoringEnable.setOnClickListener(l -> {
            Log.d("Essentials-Antivirus", "Button Enable Monitoring clicked");
            btnMonitoringEnable.setEnabled(false);
            MonitoringService.start(getBaseContext());
            refreshView();
        });
        btnMonitoringDisable.setOnClickListener(l -> {
            Log.d("Essentials-Antivirus", "Button Disable Monitoring clicked");
            btnMonitoringDisable.setEnabled(false);
            MonitoringService.stop();
            refreshView();
        });
        // Registers this activity with the application and with MonitoringService. onDestroy
        // removes both, so the two registrations must stay paired.
        getApp().addListener(this);
        MonitoringService.addClient(this);
        refreshView();
    }

    public EssentialsApplication getApp()
    {
        return (EssentialsApplication) getApplication();
    }

    /**
     * The text depends on two checks. With no monitor service, or a last scan time of 0 or less,
     * it asks the user to run a first analysis. Otherwise it shows the issue count, with the last
     * scan date in front only while monitoring is off. For example, with monitoring off, a stored
     * scan time and 3 issues, it prints the last-scan line, a newline, then the found-issues line
     * with 3.
     */
    public void refreshView()
    {
        Log.d("Essentials-Antivirus", "Refresh view");
        MonitorShieldService monitorService = getApp().getMonitorService();
        if (monitorService != null)
        {
            long lastTime = monitorService.getLastScanTime();
            if (lastTime > 0)
            {
                int foundIssues = monitorService.getMenaceCache().getIssueCount();
                if (!MonitoringService.isRunning())
                {
                    // The non-breaking space between the date and the time keeps them on one line
                    // when the TextView wraps.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd\u00a0HH:mm");
                    tvLastScan.setText(String.format(getResources().getString(R.string.last_scan), dateFormat.format(new Date(lastTime))) + "\n" + String.format(getResources().getString(R.string.found_issues), foundIssues));
                }
                else
                {
                    tvLastScan.setText(String.format(getResources().getString(R.string.found_issues), foundIssues));
                }
            }
            else
            {
                tvLastScan.setText(getResources().getString(R.string.run_first_analysis_to_check_threats));
            }
        }
        else
        {
            tvLastScan.setText(R.string.run_first_analysis_to_check_threats);
        }
        // Button state is set on every path. Only the button that matches the current state is
        // visible; for example, while running, only the disable button shows. Both buttons are
        // enabled again, which undoes setEnabled(false) from the click handlers.
        boolean running = MonitoringService.isRunning();
        btnMonitoringDisable.setVisibility(running ? View.VISIBLE : View.INVISIBLE);
        btnMonitoringDisable.setEnabled(true);
        btnMonitoringEnable.setVisibility(running ? View.INVISIBLE : View.VISIBLE);
        btnMonitoringEnable.setEnabled(true);
        tvMonitoringStatus.setText(running ? R.string.threat_monitoring_enabled : R.string.threat_monitoring_disabled);
        tvMonitoringStatus.setTextColor(getResources().getColor(running ? R.color.problemActiveMonitoringEnableText : R.color.problemActiveMonitoringDisableText));
    }

    @Override
    public void onRefresh()
    {
    }

    @Override
    public void start()
    {
        refreshView();
    }

    @Override
    public void setService(MonitorShieldService service)
    {
        refreshView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_antivirus);

        // Binding must happen before setupAdBanner and setupButtons, since both use the bound
        // views.
        ButterKnife.bind(this);
        setupAdBanner();
        setSupportActionBar(toolbar);

        // setSupportActionBar must run first. The action bar changed here is the toolbar installed
        // on the line above.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_cancel_default);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        setupButtons();
    }

    @Override
    protected void onDestroy()
    {
        getApp().removeListener(this);
        MonitoringService.removeClient(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home)
        {
            // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity2 forward and removes the
            // activities above it instead of stacking a new copy. This activity then finishes.
            Intent intent = new Intent(this, MainActivity2.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Redraws each time the screen comes back to the foreground, so it shows changes to the
        // service state made while the screen was hidden.
        refreshView();
    }

    @OnClick(R.id.btn_circle_antivirus)
    public void onScanClicked()
    {
        Log.d("Essentials-Antivirus", "onScanClicked");
        startActivity(new Intent(this, ScanningActivity.class));
    }

    @Override
    public void stop()
    {
        refreshView();
    }
}

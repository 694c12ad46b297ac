/*
 * Runs the screen that applies the power saving mode. onCreate inflates the layout, binds the
 * views, requests a banner ad and calls tryApplyPowerSettings. The applyPowerSettings override
 * builds an arc animation from 0 to 100 percent, lighting four step rows as thresholds are passed,
 * and shows an interstitial when the fill ends. onFinished, the FinishListener callback, then
 * stores the saving settings and opens the battery optimizer. Unlike the normal mode, saving mode
 * leaves Wi-Fi untouched.
 */
package com.system.essentials.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;
import com.system.essentials.R;

import org.fentavik.ads.BannerAdController;
import org.fentavik.ads.BannerListener;
import org.fentavik.ads.FinishListener;
import org.fentavik.ads.services.InterstitialServiceConnection;
import org.fentavik.tracking.EventTracker;

public class PowerModeSavingApplyActivity extends PowerSettingsActivity implements FinishListener
{
	/**
	 * Set only in setupArcView; it stays null if applyPowerSettings never ran, which onDestroy
	 * allows for.
	 */
	InterstitialServiceConnection interstitialAd;

	/**
	 * Receives the banner AdView when one is shown.
	 */
	@BindView(R.id.layout_ads) LinearLayout layout_ads;
	@BindView(R.id.dynamicArcView2) DecoView arcView;

	/**
	 * The four step labels and the marker views below are lit one band at a time by the progress
	 * listener at 10, 50, 75 and 90 percent.
	 */
	@BindView(R.id.ist)
	TextView ist;

	@BindView(R.id.sec)
	TextView sec;

	@BindView(R.id.thi)
	TextView thir;

	@BindView(R.id.fou)
	TextView fou;

	@BindView(R.id.completion)
	TextView completion;

	@BindView(R.id.istpic) View istpic;
	@BindView(R.id.secpic) View secpic;
	@BindView(R.id.thipic) View thirpic;
	@BindView(R.id.foupic) View foupic;

	/**
	 * Saves the current system states before any change, records mode 1, then turns off auto
	 * rotation, sync and Bluetooth and sets brightness to 30; Wi-Fi is not changed here.
	 */
	private void applySavingSettings() {
	    storeSystemStates();
	    // 1 = power saving mode
	    settingsState.setMode(1);
		setAutoRotation(false);
		setBrightness(30);
		setSyncEnabled(false);
		setBluetoothEnabled(false);
	}

    private void setupBannerAd() {
        new BannerAdController(this, "Essentials-Power_Saving", getResources().getColor(R.color.colorPrimary), AdSize.BANNER, "PowerSavingModeApply_Banner", new BannerListener()
        {
            @Override
            public void onBannerShown(AdView adView) {
                // With no ad view, the layout is left unchanged.
                if (adView == null)
                    return;
                LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layout_ads.addView(adView, adParams);
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

	private void setupArcView()
	{
        // Created during arc setup, so the interstitial connection exists only once this flow
        // starts.
        interstitialAd = new InterstitialServiceConnection(this, true);
		EventTracker.trackEvent(this, "PowerSaving");

        // Background ring, already full at 100 but hidden until the show event below reveals it.
        arcView.addSeries(new SeriesItem.Builder(getResources().getColor(R.color.arc1))
            .setRange(0, 100, 100)
            .setInitialVisibility(false)
            .setLineWidth(12)
            .build()
        );

        // Data series starting at 0; its move to 100 drives the percentage and the steps.
        SeriesItem seriesItem1 = new SeriesItem.Builder(Color.parseColor("#43C8FF"))
            .setRange(0, 100, 0)
            .setLineWidth(10)
            .build();

        // Index of the data series, used so the move event animates this series and not the ring.
        final int series1Index = arcView.addSeries(seriesItem1);

        seriesItem1.addArcSeriesItemListener(new SeriesItem.SeriesItemListener()
        {
            @Override
            public void onSeriesItemAnimationProgress(float currentPosition, float currentVolume)
            {
                // The value is truncated, so 74.9 shows as "74%".
                int value = new Float(currentVolume).intValue();
                completion.setText(value + "%");

                // Only the band holding the current volume is touched, and lit steps are never
                // reset; 80.0 lights the third step, below 10 lights none, and a band lights only
                // if a callback falls inside it.
                if (currentVolume >= 10 && currentVolume < 50) {
                	ist.setAlpha(1);
                	istpic.setBackgroundResource(R.drawable.power_item_green);
				}
				else if (currentVolume >= 50 && currentVolume < 75) {
                	sec.setAlpha(1);
					secpic.setBackgroundResource(R.drawable.power_item_green);
				}
				else if (currentVolume >= 75 && currentVolume < 90) {
                	thir.setAlpha(1);
					thirpic.setBackgroundResource(R.drawable.power_item_green);
				}
				else if (currentVolume >= 90 && currentVolume <= 100) {
                	fou.setAlpha(1);
					foupic.setBackgroundResource(R.drawable.power_item_green);
				}
            }

           @Override
           public void onSeriesItemDisplayProgress(float v) {

           }
        });

        // Zero delay and zero duration make the background ring appear at once.
        arcView.addEvent(new DecoEvent.Builder(DecoEvent.EventType.EVENT_SHOW, true)
            .setDelay(0L)
            .setDuration(0L)
            .setListener(new DecoEvent.ExecuteEventListener()
            {

                 @Override
                public void onEventEnd(DecoEvent aa)
                {
                }

                @Override
                public void onEventStart(DecoEvent an)
                {

                }
            })
            .build()
        );

        // After a 1000 ms delay the data series fills to 100; when the fill ends, the interstitial
        // is shown.
        arcView.addEvent(new DecoEvent.Builder(100f)
            .setIndex(series1Index)
            .setDelay(1000)
            .setListener(new DecoEvent.ExecuteEventListener()
            {

                @Override
                public void onEventEnd(DecoEvent a)
                {
                    interstitialAd.showAd("PowerSaving_Interstitial");
                }

                @Override
                public void onEventStart(DecoEvent an)
                {

                }
            })
            .build()
        );
	}

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.power_mode_saving_apply);
        // Must follow setContentView so the bound views exist before the banner and arc setup use
        // them.
        ButterKnife.bind(this);
        setupBannerAd();
        tryApplyPowerSettings();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against the case where setupArcView never created the connection.
        if (interstitialAd != null)
            interstitialAd.unbind();
    }

    @Override
	protected void applyPowerSettings() {
		// Only starts the animation; the settings are written later in onFinished.
		setupArcView();
    }

    @Override
    public void onFinished() {
		// Settings are stored and applied before the battery optimizer opens.
		applySavingSettings();
        openBatteryOptimizer();
    }
}

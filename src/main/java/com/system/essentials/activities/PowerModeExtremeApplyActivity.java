/*
 * Runs the extreme power mode screen: onCreate binds the views and calls the inherited
 * tryApplyPowerSettings, and the applyPowerSettings override builds a progress arc and then
 * changes the device settings. resetState saves the current system states, sets mode 2, and turns
 * off auto-rotation, sync, Bluetooth and Wi-Fi with brightness at 20. The arc fills from 0 to 100
 * after a delay. As it passes 10, 40, 65, 80 and 90 it lights one of five step rows, and the end
 * of the fill opens the extreme home screen and finishes this one.
 */
package com.system.essentials.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;
import com.system.essentials.R;

public class PowerModeExtremeApplyActivity extends PowerSettingsActivity {

    @BindView(R.id.dynamicArcView2)
    DecoView arcView;

    @BindView(R.id.istpic) View istpic;
    @BindView(R.id.secpic) View secpic;
    @BindView(R.id.thipic) View thirpic;
    @BindView(R.id.foupic) View foupic;
    @BindView(R.id.fifthpic) View fifthpic;

    @BindView(R.id.ist) TextView ist;
    @BindView(R.id.sec) TextView sec;
    @BindView(R.id.thi) TextView thir;
    @BindView(R.id.fou) TextView fou;
    @BindView(R.id.fif) TextView fif;
    @BindView(R.id.completion) TextView completion;

    /**
     * Captures the current system states first, before any setter below changes one.
     */
    private void resetState () {
        storeSystemStates ();

        settingsState.setMode(2);

        setAutoRotation(false);

        setBrightness (20);

        setSyncEnabled (false);

        setBluetoothEnabled (false);

        setWifiEnabled (false);
    }

    private void openHomeScreen () {
        Intent intent = new Intent(this, PowerSaverExtremeHomeScreenActivity.class);
        startActivity(intent);
        // finish removes this screen from the back stack, so Back from the home screen does not
        // return here.
        finish();
    }

    /**
     * Builds the progress arc and opens the home screen once it is filled.
     */
    private void setupArcView() {
        // Create background track
        SeriesItem.Builder trackBuilder = new SeriesItem.Builder(getResources().getColor(R.color.arc1));
        // The track spans 0 to 100 and starts full, but it stays hidden until the show event
        // below.
        trackBuilder.setRange(0, 100, 100);
        trackBuilder.setInitialVisibility(false);
        trackBuilder.setLineWidth(12);
        arcView.addSeries(trackBuilder.build());

        SeriesItem.Builder seriesBuilder = new SeriesItem.Builder(Color.parseColor("#43C8FF"));
        // The foreground series starts empty at 0, and the move event fills it.
        seriesBuilder.setRange(0, 100, 0);
        seriesBuilder.setLineWidth(10);
        final SeriesItem seriesItem1 = seriesBuilder.build();

        // The returned index tells the move event which series to animate.
        int series1Index = arcView.addSeries(seriesItem1);

        seriesItem1.addArcSeriesItemListener(new SeriesItem.SeriesItemListener() {
            @Override
            public void onSeriesItemAnimationProgress(float currentPosition, float currentVolume) {
                // intValue truncates, so a volume of 39.7 shows as 39%.
                int percentFilled = ((new Float(currentVolume)).intValue());
                completion.setText(percentFilled+ "%");

                // Highlight the step matching the current progress
                if(40 > currentVolume && currentVolume>=10){
                    ist.setAlpha(1f);
                    istpic.setBackgroundResource(R.drawable.power_item_pink);

                }else if(65 > currentVolume && currentVolume >=40){
                    sec.setAlpha(1f);
                    secpic.setBackgroundResource(R.drawable.power_item_pink);

                }else if(80 > currentVolume && currentVolume >=65){
                    thir.setAlpha(1f);
                    thirpic.setBackgroundResource(R.drawable.power_item_pink);

                }else if(90 > currentVolume && currentVolume >=80){
                    fou.setAlpha(1f);
                    foupic.setBackgroundResource(R.drawable.power_item_pink);

                }else if(100 > currentVolume && currentVolume >=90){
                    fif.setAlpha(1f);
                    fifthpic.setBackgroundResource(R.drawable.power_item_pink);

                }
            }

            @Override
            public void onSeriesItemDisplayProgress(float v) {

            }
        });

        // Sequence used to animate in
        DecoEvent.Builder showBuilder = new DecoEvent.Builder(DecoEvent.EventType.EVENT_SHOW, true);
        // Zero delay and zero duration make the hidden track appear at once.
        showBuilder.setDelay(0);
        showBuilder.setDuration(0);
        showBuilder.setListener(new DecoEvent.ExecuteEventListener() {
                         @Override
                         public void onEventEnd(DecoEvent event) {

                         }

                         @Override
                         public void onEventStart(DecoEvent event) {

                         }
                     });
        DecoEvent series1Sequence = showBuilder.build();
        arcView.addEvent(series1Sequence);

        // Fill the series to 100 and then open the home screen
        DecoEvent.Builder moveBuilder = new DecoEvent.Builder(100);
        moveBuilder.setIndex(series1Index);
        // The fill waits 1000 ms before it starts, and its end, not its start, triggers
        // openHomeScreen.
        moveBuilder.setDelay(1000);
        moveBuilder.setListener(new DecoEvent.ExecuteEventListener() {
                         @Override
                         public void onEventEnd(DecoEvent event) {

                             openHomeScreen();
                         }

                         @Override
                         public void onEventStart(DecoEvent event) {

                         }
                     });
        DecoEvent series1Move = moveBuilder.build();
        arcView.addEvent(series1Move);
    }

    @Override
    protected void applyPowerSettings() {
        // resetState runs right after setupArcView returns, so the settings change before the
        // delayed fill begins.
        setupArcView();
        resetState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.power_mode_extreme_apply);
        // Binding comes before tryApplyPowerSettings so the bound fields are already set if that
        // call leads to setupArcView.
        ButterKnife.bind(this);
        tryApplyPowerSettings();
    }
}

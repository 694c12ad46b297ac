package com.system.essentials.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.b.i;
import com.hookedonplay.decoviewlib.c.a;
import com.system.essentials.R;

/**
 * Shows a progress arc while switching to power mode 2, then opens
 * PowerSaverExtremeHomeScreenActivity.
 */
public class PowerModeExtremeApplyActivity extends PowerSettingsActivity {

    @BindView
    DecoView arcView;

    @BindView
    View istpic, secpic, thirpic, foupic, fifthpic;

    @BindView
    TextView ist, sec, thir, fou, fif, completion;

    private void resetState () {
        // storeSystemStates runs before any of the settings below is changed.
        storeSystemStates ();

        settingsState.setPowerMode(2);

        setAutoRotation(false);

        setBrightness (20);

        setSyncEnabled (false);

        setBluetoothEnabled (false);

        setWifiEnabled (false);
    }

    private void openHomeScreen () {
        // finish() removes this screen, so Back from the home screen does not return here.
        Intent intentNews = new Intent(this, PowerSaverExtremeHomeScreenActivity.class);
        startActivity(intentNews);
        finish();
    }

    /**
     * Builds the progress arc and opens the home screen once it is filled.
     */
    private void setupArcView() {
        // Create background track
        i.b trackBuilder = new i.b(getResources().getColor(R.color.arc1));
        trackBuilder.w(0, 100, 100);
        trackBuilder.u(false);
        trackBuilder.v(12);
        arcView.c(trackBuilder.t());

        i.b seriesBuilder = new i.b(Color.parseColor("#43C8FF"));
        seriesBuilder.w(0, 100, 0);
        seriesBuilder.v(10);
        final i seriesItem1 = seriesBuilder.t();

        int series1Index = arcView.c(seriesItem1);

        seriesItem1.a(new i.d() {
            @Override
            public void b(float currentPosition, float currentVolume) {
                // intValue truncates, so 39.9 shows as "39%".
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
            public void a(float v) {

            }
        });

        // Sequence used to animate in
        a.b showBuilder = new a.b(a.c.EVENT_SHOW, true);
        showBuilder.p(0);
        showBuilder.q(0);
        showBuilder.s(new a.d() {
                         @Override
                         public void b(a event) {

                         }

                         @Override
                         public void a(a event) {

                         }
                     });
        a series1Sequence = showBuilder.o();
        arcView.b(series1Sequence);

        // Fill the series to 100 and then open the home screen
        a.b moveBuilder = new a.b(100);
        moveBuilder.r(series1Index);
        moveBuilder.p(1000);
        moveBuilder.s(new a.d() {
                         @Override
                         public void b(a event) {

                             openHomeScreen();
                         }

                         @Override
                         public void a(a event) {

                         }
                     });
        a series1Move = moveBuilder.o();
        arcView.b(series1Move);
    }

    @Override
    protected void applyPowerSettings() {
        // The arc is built before the settings change.
        setupArcView();
        resetState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.power_mode_extreme_apply);
        // Binding must follow setContentView and precede tryApplyPowerSettings, because
        // applyPowerSettings uses the bound views.
        ButterKnife.a(this);
        tryApplyPowerSettings();
    }
}

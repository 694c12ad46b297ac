package com.system.essentials.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c;

import com.airbnb.lottie.LottieAnimationView;
import com.system.essentials.R;

public class DeviceBoosterFragment_ViewBinding implements Unbinder {
    private View boostButtonView;

    public DeviceBoosterFragment_ViewBinding(final DeviceBoosterFragment target, View source) {
        target.animatedComets = c.c(source, R.id.animated_comets, "field 'animatedComets'", ImageView.class);
        target.animatedWave = c.c(source, R.id.animated_wave, "field 'animatedWave'", ImageView.class);
        target.actionBackground = c.b(source, R.id.action_bg, "field 'actionBackground'");
        View view = c.b(source, R.id.boost_button, "field 'boostButton' and method 'onBoostClicked'");
        target.boostButton = c.a(view, R.id.boost_button, "field 'boostButton'", ImageView.class);
        boostButtonView = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View p0) {
                target.onBoostClicked();
            }
        });
        target.lottieBoostStatus = c.c(source, R.id.anim_boost_status, "field 'lottieBoostStatus'", LottieAnimationView.class);
        target.lottieRocket = c.c(source, R.id.anim_rocket, "field 'lottieRocket'", LottieAnimationView.class);
        target.lottieCheckmark = c.c(source, R.id.final_checkmark, "field 'lottieCheckmark'", LottieAnimationView.class);
        target.optimizationSize = c.c(source, R.id.optimization_size, "field 'optimizationSize'", TextView.class);
        target.status = c.c(source, R.id.status, "field 'status'", TextView.class);
        target.memCpuDetails = c.c(source, R.id.mem_cpu_details, "field 'memCpuDetails'", LinearLayout.class);
        target.processes = c.c(source, R.id.processes, "field 'processes'", TextView.class);
        target.appused = c.c(source, R.id.appsused, "field 'appused'", TextView.class);
        target.appsfreed = c.c(source, R.id.appsfreed, "field 'appsfreed'", TextView.class);
        target.ramperct = c.c(source, R.id.ramperct, "field 'ramperct'", TextView.class);
        target.usedram = c.c(source, R.id.usedram, "field 'usedram'", TextView.class);
        target.totalram = c.c(source, R.id.totalram, "field 'totalram'", TextView.class);
    }
}

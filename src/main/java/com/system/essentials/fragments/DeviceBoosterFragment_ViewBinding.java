package com.system.essentials.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.system.essentials.R;

public class DeviceBoosterFragment_ViewBinding implements Unbinder {
    private DeviceBoosterFragment target;

    private View boostButtonView;

    public DeviceBoosterFragment_ViewBinding(final DeviceBoosterFragment target, View source) {
        this.target = target;
        target.animatedComets = Utils.findRequiredViewAsType(source, R.id.animated_comets, "field 'animatedComets'", ImageView.class);
        target.animatedWave = Utils.findRequiredViewAsType(source, R.id.animated_wave, "field 'animatedWave'", ImageView.class);
        target.actionBackground = Utils.findRequiredView(source, R.id.action_bg, "field 'actionBackground'");
        View view = Utils.findRequiredView(source, R.id.boost_button, "field 'boostButton' and method 'onBoostClicked'");
        target.boostButton = Utils.castView(view, R.id.boost_button, "field 'boostButton'", ImageView.class);
        boostButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBoostClicked();
            }
        });
        target.lottieBoostStatus = Utils.findRequiredViewAsType(source, R.id.anim_boost_status, "field 'lottieBoostStatus'", LottieAnimationView.class);
        target.lottieRocket = Utils.findRequiredViewAsType(source, R.id.anim_rocket, "field 'lottieRocket'", LottieAnimationView.class);
        target.lottieCheckmark = Utils.findRequiredViewAsType(source, R.id.final_checkmark, "field 'lottieCheckmark'", LottieAnimationView.class);
        target.optimizationSize = Utils.findRequiredViewAsType(source, R.id.optimization_size, "field 'optimizationSize'", TextView.class);
        target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
        target.memCpuDetails = Utils.findRequiredViewAsType(source, R.id.mem_cpu_details, "field 'memCpuDetails'", LinearLayout.class);
        target.processes = Utils.findRequiredViewAsType(source, R.id.processes, "field 'processes'", TextView.class);
        target.appused = Utils.findRequiredViewAsType(source, R.id.appsused, "field 'appused'", TextView.class);
        target.appsfreed = Utils.findRequiredViewAsType(source, R.id.appsfreed, "field 'appsfreed'", TextView.class);
        target.ramperct = Utils.findRequiredViewAsType(source, R.id.ramperct, "field 'ramperct'", TextView.class);
        target.usedram = Utils.findRequiredViewAsType(source, R.id.usedram, "field 'usedram'", TextView.class);
        target.totalram = Utils.findRequiredViewAsType(source, R.id.totalram, "field 'totalram'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceBoosterFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.animatedComets = null;
        target.animatedWave = null;
        target.actionBackground = null;
        target.boostButton = null;
        target.lottieBoostStatus = null;
        target.lottieRocket = null;
        target.lottieCheckmark = null;
        target.optimizationSize = null;
        target.status = null;
        target.memCpuDetails = null;
        target.processes = null;
        target.appused = null;
        target.appsfreed = null;
        target.ramperct = null;
        target.usedram = null;
        target.totalram = null;

        boostButtonView.setOnClickListener(null);
        boostButtonView = null;
    }
}

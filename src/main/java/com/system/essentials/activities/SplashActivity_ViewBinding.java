/*
 * Binds SplashActivity's view fields by looking up each id in the given source view and assigning
 * the result to the matching field, and clears them all again on unbind.
 */
package com.system.essentials.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.system.essentials.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    /**
     * Each lookup throws, naming the field, if the id is missing from the layout or the view has
     * another type, so layout changes must keep these ids and types.
     */
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        target.root = Utils.findRequiredView(source, R.id.splash_root, "field 'root'");
        target.groupSplash = Utils.findRequiredViewAsType(source, R.id.groupSplash, "field 'groupSplash'", RelativeLayout.class);
        target.mLogo = Utils.findRequiredViewAsType(source, R.id.appIconSplash, "field 'mLogo'", ImageView.class);
        target.animationView = Utils.findRequiredViewAsType(source, R.id.splash_animation, "field 'animationView'", LottieAnimationView.class);
        target.splashLoader = Utils.findRequiredViewAsType(source, R.id.splash_loader, "field 'splashLoader'", LottieAnimationView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.splash_title, "field 'tvTitle'", TextView.class);
        target.groupConsent = Utils.findRequiredViewAsType(source, R.id.groupConsent, "field 'groupConsent'", RelativeLayout.class);
        target.consentText = Utils.findRequiredViewAsType(source, R.id.consentText, "field 'consentText'", TextView.class);
        target.btnAgree = Utils.findRequiredViewAsType(source, R.id.btnAgree, "field 'btnAgree'", Button.class);
    }

    /**
     * May be called only once: the target is cleared first, so a second call throws. Nulling the
     * fields drops the activity's references to its views.
     */
    @Override
    public void unbind() {
        SplashActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.groupSplash = null;
        target.mLogo = null;
        target.animationView = null;
        target.splashLoader = null;
        target.tvTitle = null;
        target.groupConsent = null;
        target.consentText = null;
        target.btnAgree = null;
    }
}

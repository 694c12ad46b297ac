/*
 * Builds the app's tooltip balloons with one fixed style: white text at size 15 on a pink
 * background, a centred arrow on the bottom edge, and a fade animation. The balloon is bound to
 * the given lifecycle owner and comes back from build unshown, for the caller to display.
 */
package com.system.essentials.media.util;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.BalloonAnimation;

import com.skydoves.balloon.Balloon;
import com.system.essentials.R;

public final class BalloonFactory {

    /**
     * Single shared instance; the private constructor keeps other instances from being made.
     */
    public static final BalloonFactory INSTANCE = new BalloonFactory();

    private BalloonFactory() {
    }

    public final Balloon createBalloon(Context context, LifecycleOwner lifecycleOwner, String text) {
        Balloon.Builder builder = new Balloon.Builder(context);
        builder.setText(text);
        builder.setTextSize(15.0f);
        builder.setLifecycleOwner(lifecycleOwner);
        builder.setArrowSize(12);
        builder.setArrowOrientation(ArrowOrientation.BOTTOM);
        builder.setIsVisibleArrow(true);
        builder.setArrowPosition(0.5f);
        builder.setHeight(60);
        builder.setPaddingRight(12);
        builder.setPaddingLeft(12);
        builder.setCornerRadius(6.0f);
        // Closes itself 1500 ms after showing, or sooner on a click; touches outside it do not
        // close it.
        builder.setAutoDismissDuration(1500L);
        builder.setDismissWhenClicked(true);
        builder.setDismissWhenShowAgain(true);
        builder.setDismissWhenTouchOutside(false);
        builder.setTextColor(ContextCompat.getColor(context, R.color.md_white_1000));
        builder.setBackgroundColor(ContextCompat.getColor(context, R.color.antivirusBackgroundPink));
        builder.setBalloonAnimation(BalloonAnimation.FADE);
        Balloon balloon = builder.build();
        return balloon;
    }

}

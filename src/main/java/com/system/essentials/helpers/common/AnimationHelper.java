/*
 * Clears a view's current animation, then starts the given one, so a repeated call restarts it.
 */
package com.system.essentials.helpers.common;

import android.view.View;
import android.view.animation.Animation;

public class AnimationHelper {

    public static void animate(View view, Animation animation) {
        view.clearAnimation();
        view.startAnimation(animation);
    }
}

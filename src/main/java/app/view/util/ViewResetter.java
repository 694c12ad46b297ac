/*
 * Restores a view's alpha, scale, translation, rotation and pivot to their defaults, and clears
 * the delay and interpolator on its property animator, so a reused view carries no leftover
 * animation state.
 */
package app.view.util;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

public final class ViewResetter {
	public static void resetViewState(View view) {
		ViewCompat.setAlpha(view, 1f);
		ViewCompat.setScaleY(view, 1f);
		ViewCompat.setScaleX(view, 1f);
		ViewCompat.setTranslationY(view, 0f);
		ViewCompat.setTranslationX(view, 0f);
		ViewCompat.setRotation(view, 0f);
		ViewCompat.setRotationY(view, 0f);
		ViewCompat.setRotationX(view, 0f);
		// The pivot goes to the measured center, truncated by integer division, so a height of 101
		// gives 50. Before the view is measured both sizes are 0, which puts the pivot at the
		// top-left corner.
		ViewCompat.setPivotY(view, view.getMeasuredHeight() / 2);
		ViewCompat.setPivotX(view, view.getMeasuredWidth() / 2);

		// Reset the view's property animator
		ViewPropertyAnimatorCompat animator = ViewCompat.animate(view);
		// Clears any interpolator and start delay that an earlier animation set on this view's
		// animator.
		animator.setInterpolator(null);
		animator.setStartDelay(0L);
	}
}

package app.view.util;

import android.view.View;

import f.h.n.u_2;
import f.h.n.y;

public final class ViewResetter {
	public static void resetViewState(View view) {
		u_2.q0(view, 1f);
		u_2.I0(view, 1f);
		u_2.H0(view, 1f);
		u_2.M0(view, 0f);
		u_2.L0(view, 0f);
		u_2.E0(view, 0f);
		u_2.G0(view, 0f);
		u_2.F0(view, 0f);
		// Integer division rounds odd sizes down, e.g. a measured height of 101 gives 50.
		u_2.C0(view, view.getMeasuredHeight() / 2);
		u_2.B0(view, view.getMeasuredWidth() / 2);

		// Reset the view's property animator
		y animator = u_2.c(view);
		animator.e(null);
		animator.h(0L);
	}
}

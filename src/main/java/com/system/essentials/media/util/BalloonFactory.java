package com.system.essentials.media.util;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.skydoves.balloon.Balloon;
import com.system.essentials.R;

public final class BalloonFactory {

    public static final BalloonFactory INSTANCE = new BalloonFactory();

    private BalloonFactory() {
    }

    /**
     * Builds a new Balloon on every call, showing text and tied to lifecycleOwner's lifecycle;
     * every other setting is fixed here, and colours come from the given context's resources.
     */
    public final Balloon createBalloon(Context context, LifecycleOwner lifecycleOwner, String text) {
        Balloon.Builder builder = new Balloon.Builder(context);
        builder.q(text);
        builder.s(15.0f);
        builder.setLifecycleOwner(lifecycleOwner);
        builder.d(12);
        builder.b(com.skydoves.balloon.b.BOTTOM);
        builder.e(true);
        builder.c(0.5f);
        builder.m(60);
        builder.p(12);
        builder.o(12);
        builder.i(6.0f);
        builder.f(1500L);
        builder.j(true);
        builder.k(true);
        builder.l(false);
        builder.r(f.h.e.a.d(context, R.color.md_white_1000));
        builder.g(f.h.e.a.d(context, R.color.antivirusBackgroundPink));
        builder.h(com.skydoves.balloon.d.FADE);
        Balloon balloon = builder.build();
        return balloon;
    }

}

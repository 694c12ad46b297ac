// Stand-in for Fresco's entry point (com.facebook.fresco:fresco). The served 2.3.0 AARs do not
// initialize under Robolectric (their default pools need native memory), so initialize does
// nothing here.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

    public static void initialize(Context context) {
    }
}

// Stand-in for Yandex AppMetrica Push (a push service, not had here): init does nothing.
package com.yandex.metrica.push;

import android.content.Context;

public final class YandexMetricaPush {
    private YandexMetricaPush() {}

    public static void init(Context context) {
    }
}

// Stand-in for Yandex AppMetrica's Attribute (an analytics service, not had here).
package com.yandex.metrica.profile;

public final class Attribute {
    private Attribute() {}

    public static StringAttribute customString(String key) {
        return new StringAttribute(key);
    }
}

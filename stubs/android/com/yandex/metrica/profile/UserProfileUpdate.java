// Stand-in for Yandex AppMetrica's UserProfileUpdate (an analytics service, not had here): one attribute change.
package com.yandex.metrica.profile;

public final class UserProfileUpdate {
    final String key;
    final String value;

    UserProfileUpdate(String key, String value) {
        this.key = key;
        this.value = value;
    }
}

/*
 * Stores button choices in the private "extreme" preferences: one current button under "button",
 * default 0, and a numbered slot per index under "button" plus the index, default -1 when unset.
 */
package com.system.essentials.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ButtonPrefs {
    private SharedPreferences prefs;

    public ButtonPrefs(Context context) {
        prefs = context.getSharedPreferences("extreme", Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    public int getButton() {
        return prefs.getInt("button", 0);
    }

    public int getButtonAt(int i) {
        return prefs.getInt("button" + i, -1);
    }

    public void setButton(int i) {
        SharedPreferences.Editor edi = prefs.edit();
        edi.putInt("button", i);
        edi.apply();
    }

    /**
     * Only stages the value on the caller's editor; nothing is saved until the caller applies or
     * commits the editor it got from edit().
     */
    public void putButtonAt(SharedPreferences.Editor prefs, int i, int value) {
        prefs.putInt("button" + i, value);
    }
}

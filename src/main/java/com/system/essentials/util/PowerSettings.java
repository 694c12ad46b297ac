/*
 * Persists a power profile in the private "power" preferences: a mode number, brightness and its
 * auto flag, auto-rotation, and on or off states for Wi-Fi, Bluetooth and sync. Each setter saves
 * one key with apply. Getters return defaults when nothing was stored: 255 for brightness, 1 for
 * rotation and true for the booleans. The has methods tell a saved value apart from such a
 * default.
 */
package com.system.essentials.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PowerSettings {

    private SharedPreferences pref;

    public PowerSettings(Context ctx) {
        pref = ctx.getSharedPreferences("power", Context.MODE_PRIVATE);
    }

    /**
     * contains checks only the key, so a stored false or 0 still counts as present;
     * brightness_auto has no such check.
     */
    public boolean hasBrightness() {
        return pref.contains("brightness");
    }

    public boolean hasWifi() {
        return pref.contains("wifi");
    }

    public boolean hasBluetooth() {
        return pref.contains("bluetooth");
    }

    public boolean hasSync() {
        return pref.contains("sync");
    }

    public boolean hasAutoRotation() {
        return pref.contains("autorotation");
    }

    /**
     * Reads as 0 when unset; no meaning for mode values is defined here.
     */
    public int getMode() {
        return pref.getInt("mode", 0);
    }

    /**
     * Returns 255 when nothing was saved; use hasBrightness to tell that case from a saved 255.
     */
    public int getBrightness() {
        return pref.getInt("brightness", 255);
    }

    public int getAutoRotation() {
        return pref.getInt("autorotation", 1);
    }

    public boolean getBrightnessAuto() {
        return pref.getBoolean("brightness_auto", true);
    }

    public boolean getWifi() {
        return pref.getBoolean("wifi", true);
    }

    public boolean getBluetooth() {
        return pref.getBoolean("bluetooth", true);
    }

    public boolean getSync() {
        return pref.getBoolean("sync", true);
    }

    public void setMode(int i) {
        SharedPreferences.Editor edi = pref.edit();
        edi.putInt("mode", i);
        edi.apply();
    }

    public void setBrightness(int i) {
        SharedPreferences.Editor edi = pref.edit();
        edi.putInt("brightness", i);
        edi.apply();
    }

    public void setAutoRotation(int rot) {
        SharedPreferences.Editor edi = pref.edit();
        edi.putInt("autorotation", rot);
        edi.apply();
    }

    public void setWifi(boolean b) {
        SharedPreferences.Editor edi = pref.edit();
        edi.putBoolean("wifi", b);
        edi.apply();
    }

    public void setBluetooth(boolean b) {
        SharedPreferences.Editor edi = pref.edit();
        edi.putBoolean("bluetooth", b);
        edi.apply();
    }

    public void setBrightnessAuto(boolean b) {
        SharedPreferences.Editor edi = pref.edit();
        edi.putBoolean("brightness_auto", b);
        edi.apply();
    }

    public void setSync(boolean b) {
        SharedPreferences.Editor edi = pref.edit();
        edi.putBoolean("sync", b);
        edi.apply();
    }
}

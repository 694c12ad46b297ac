/*
 * Keeps the ad-free flag in the private "billing" preferences under "ad_free", and reads false
 * when it was never written. setAdFree stores the flag, then copies the same value into
 * SmartManager.initialized, so that static field follows every write.
 */
package com.system.essentials.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.fentavik.SmartManager;

public class AdFreeStore {

    private static String prefsName = "billing";

    public static boolean isAdFree(Context context){
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Log.d("SubsManager", "isAdFree " + sp.getBoolean("ad_free", false));
        return sp.getBoolean("ad_free", false);
    }

    public static void setAdFree(Context context, boolean v) {
        Log.d("SubsManager", "setAdFree");
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // the isAdFree log below already sees v.
        editor.putBoolean("ad_free", v).apply();
        Log.d("SubsManager", "setAdFree isAdFree " + isAdFree(context));

        SmartManager.initialized = v;
    }
}

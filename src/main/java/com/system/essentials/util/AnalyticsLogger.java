/*
 * Static wrappers that forward events and screen names to the UserX analytics library; logScreen
 * reports the screen through UserFlow.logAction first and then names it in UserX, so both trackers
 * see it.
 */
package com.system.essentials.util;

import android.app.Activity;

import java.util.HashMap;

import org.fentavik.tracking.UserFlow;

import pro.userx.UserX;

public class AnalyticsLogger {

    public static void logEvent(String event){
        UserX.addEvent(event);
    }

    public static void logEventData(String event, String data,String data_value){
        UserX.addEvent(event,data,data_value);
    }

    public static void logEventPair(String event,String key1,String value1,
                                    String key2,String value2){
        // The two pairs go into a HashMap subclass filled by an instance initializer; if key1
        // equals key2, value2 replaces value1.
        UserX.addEvent(event, new HashMap<String, String>() {{
            put(key1, value1);
            put(key2, value2);
        }});
    }

    public static void logScreen(Activity act,String screen,boolean flag) {
        UserFlow.logAction(act, screen, flag);
        UserX.addScreenName(screen);
    }
}

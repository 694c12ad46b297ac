package com.system.essentials.services;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.content.res.Resources;
import android.os.SystemClock;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.system.essentials.services.listeners.ScanListener;

import java.util.LinkedList;
import java.util.Map;

/**
 * Clears app caches through the system settings: for each package the listening screen opens
 * the app's details page, and this service clicks its Storage entry, then Clear cache, goes back
 * and asks for the next package. At the end the screen gets notifyStatus.
 */
public class AppAccessibilityService extends AccessibilityService {
    private static final String TAG = "AppAccessibilityService";
    static final String SETTINGS_PACKAGE = "com.android.settings";
    /** The Clear cache button of the package was missing or disabled. */
    public static final int ERROR_CLEAR_CACHE = 1;

    private static AppAccessibilityService instance;

    private static ScanListener listener;
    private static Map<String, String> appLabels;
    private static LinkedList<String> pending;
    private static String current;
    private static boolean storageOpened;
    private static long startTime;

    public static boolean isServiceConnected() {
        return instance != null;
    }

    /**
     * Starts a round over the packages of the map (package to cache bytes); labels maps packages
     * to the app names that show which details page is on screen.
     */
    public static void startCacheCleaning(Map<String, Long> packages, ScanListener scanListener, Map<String, String> labels) {
        listener = scanListener;
        appLabels = labels;
        pending = new LinkedList<>(packages.keySet());
        startTime = SystemClock.elapsedRealtime();
        nextPackage();
    }

    /**
     * Ends the round; when notify is set, the screen is told as if it had finished.
     */
    public static void stopCleaning(boolean notify) {
        Log.d(TAG, "stopCleaning, notify " + notify);
        pending = null;
        current = null;
        if (notify && listener != null)
            listener.notifyStatus(false, true, SystemClock.elapsedRealtime() - startTime);
    }

    /**
     * Forgets the screen of the finished round, so no later event reaches it.
     */
    public static void clearOverlayRequest() {
        listener = null;
        appLabels = null;
        pending = null;
        current = null;
    }

    private static void nextPackage() {
        storageOpened = false;
        current = pending == null ? null : pending.poll();
        if (current != null) {
            listener.notifyPackage(current);
        } else if (listener != null) {
            Log.d(TAG, "all packages done");
            listener.notifyStatus(false, true, SystemClock.elapsedRealtime() - startTime);
        }
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        instance = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (current == null || event.getPackageName() == null
                || !SETTINGS_PACKAGE.contentEquals(event.getPackageName()))
            return;
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null)
            return;
        if (!storageOpened) {
            // Waits for the details page of the current app, then opens its storage page.
            String label = appLabels == null ? null : appLabels.get(current);
            if (label != null && findNode(root, label) == null)
                return;
            AccessibilityNodeInfo storage = findNode(root, settingsText("storage_settings", "Storage"));
            if (storage != null && click(storage))
                storageOpened = true;
        } else {
            AccessibilityNodeInfo clearCache = findNode(root, settingsText("clear_cache_btn_text", "Clear cache"));
            if (clearCache == null)
                return;
            if (!click(clearCache))
                listener.notifyEvent(current, ERROR_CLEAR_CACHE);
            Log.d(TAG, "cache cleared: " + current);
            performGlobalAction(GLOBAL_ACTION_BACK);
            nextPackage();
        }
    }

    /**
     * The first node, depth first, whose text starts with the given one, ignoring case.
     */
    private static AccessibilityNodeInfo findNode(AccessibilityNodeInfo node, String text) {
        if (node == null)
            return null;
        CharSequence nodeText = node.getText();
        if (nodeText != null && nodeText.toString().regionMatches(true, 0, text, 0, text.length()))
            return node;
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = findNode(node.getChild(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Clicks the node or, when it is a plain label, its nearest clickable parent, if that is
     * enabled.
     */
    private static boolean click(AccessibilityNodeInfo node) {
        while (node != null && !node.isClickable())
            node = node.getParent();
        return node != null && node.isEnabled() && node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
    }

    /**
     * A label as the settings app shows it in the device's language, or the English one.
     */
    private String settingsText(String name, String fallback) {
        try {
            Resources res = getPackageManager().getResourcesForApplication(SETTINGS_PACKAGE);
            int id = res.getIdentifier(name, "string", SETTINGS_PACKAGE);
            if (id != 0)
                return res.getString(id);
        } catch (Exception e) {
            Log.d(TAG, "settings label " + name + ": " + e.getMessage());
        }
        return fallback;
    }
}

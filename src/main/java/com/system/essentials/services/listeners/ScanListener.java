package com.system.essentials.services.listeners;

/**
 * The screen that runs a cleaning round, as AppAccessibilityService sees it.
 */
public interface ScanListener {

    /** Asks the screen to open the system details page of the package. */
    void notifyPackage(String packageName);

    /** The round is over; success sends the user to the main screen, otherwise to the result. */
    void notifyStatus(boolean success, boolean fromAccessibility, long milliSecondsConsumed);

    /** The cache of the package could not be cleared. */
    void notifyEvent(String packageName, int errorCode);
}

package org.fentavik.tracking;

import java.util.Hashtable;

/**
 * Told by AttributionTracker when the install referrer is known or could not be read.
 */
public interface InstallReferrerListener {
    void onReferrerReady(String referrer, Hashtable<String, String> params);

    void onReferrerFailed(int code);
}

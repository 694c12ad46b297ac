/*
 * Single callback signalling that an interstitial show attempt has ended.
 */
package org.fentavik.ads;

public interface FinishListener {
    void onFinished();
}

package com.system.essentials.services.apps;

/**
 * Holds what the legacy size query reported for one package: its name, data and cache bytes.
 */
public class ScanCallback {
    String label;
    long delay;
    long elapsed;

    public void onLabel(String label) {
        this.label = label;
    }

    public void onDelay(long delay) {
        this.delay = delay;
    }

    public void onElapsed(long elapsed) {
        this.elapsed = elapsed;
    }
}

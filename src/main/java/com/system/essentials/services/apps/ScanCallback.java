package com.system.essentials.services.apps;

/**
 * Holds what the legacy size query reported for one package: its name, data and cache bytes.
 */
public class ScanCallback {
    String packageName;
    long dataSize;
    long cacheSize;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setDataSize(long dataSize) {
        this.dataSize = dataSize;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }
}

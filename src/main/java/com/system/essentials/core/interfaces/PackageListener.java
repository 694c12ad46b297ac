package com.system.essentials.core.interfaces;

/**
 * Told when a row of the app list is unchecked (added back) or checked for removal.
 */
public interface PackageListener {

    void onPackageAdded(String packageName);

    void onPackageRemoved(String packageName);
}

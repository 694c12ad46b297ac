/*
 * Holds one installed package's name, filled in by InstalledAppLoader.
 */
package com.system.essentials.services.apps;

public class AppEntry {
    public String packageName;

    public AppEntry(String packageName) {
        this.packageName = packageName;
    }
}

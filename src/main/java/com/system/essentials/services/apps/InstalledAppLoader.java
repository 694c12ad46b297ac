/*
 * Queries the package manager on each getApps call and wraps every returned package name in a new
 * AppEntry, in the manager's order.
 */
package com.system.essentials.services.apps;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;

/**
 * Lists the installed packages for the junk scan.
 */
public class InstalledAppLoader {
    private final Context context;

    public InstalledAppLoader(Context context) {
        this.context = context;
    }

    public ArrayList<AppEntry> getApps() {
        ArrayList<AppEntry> apps = new ArrayList<>();
        // Flags 0 asks for no extra metadata.
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0))
            apps.add(new AppEntry(info.packageName));
        return apps;
    }
}

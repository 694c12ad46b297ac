package com.system.essentials.core.model;

/**
 * A rule of whiteList.json or blackListActivities.json: a package or class name, or a prefix
 * ending in '*' (see AppHelper.packagesMatch).
 */
public class PackageRule {
    private final String packageName;

    public PackageRule(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PackageRule && packageName.equals(((PackageRule) o).packageName);
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }
}

/*
 * Holds one installed app's scan findings: dangerous-permission matches, ad activity names and
 * whether the store installed it. ProblemDetector fills it through the add methods, and isMenace
 * and isDismissable are derived from the two lists. toJson and fromJson write and read the same
 * keys so ProblemSet can persist it. Identity is the package name alone.
 */
package com.system.essentials.core.model;

import android.content.Context;

import com.system.essentials.core.interfaces.Problem;
import com.system.essentials.core.utils.AppHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * An installed app with what ProblemDetector found in it: blacklisted (ad) activities, dangerous
 * permissions, and whether it came from the store. It is a menace when it has ad activities or
 * dangerous permissions; ad activities make it high risk (dismissable).
 */
public class AppProblem implements Problem {
    private final String packageName;
    /**
     * The set keeps insertion order, and ComponentMatch compares by permission name, so the same
     * permission is kept once.
     */
    private final Set<ComponentMatch> componentMatches = new LinkedHashSet<>();
    private final ArrayList<String> adComponents = new ArrayList<>();
    /**
     * Defaults to true here, and fromJson also uses true when the key is absent.
     */
    private boolean installedFromStore = true;

    public AppProblem(String packageName) {
        this.packageName = packageName;
    }

    /**
     * A missing packageName throws. Missing arrays give empty findings, but each permission entry
     * needs both permissionName and dangerous.
     */
    public static AppProblem fromJson(JSONObject json) throws JSONException {
        AppProblem problem = new AppProblem(json.getString("packageName"));
        problem.installedFromStore = json.optBoolean("installedFromStore", true);
        JSONArray permissions = json.optJSONArray("permissions");
        for (int i = 0; permissions != null && i < permissions.length(); ++i) {
            JSONObject permission = permissions.getJSONObject(i);
            problem.addComponentMatch(new ComponentMatch(permission.getString("permissionName"), permission.getInt("dangerous")));
        }
        JSONArray activities = json.optJSONArray("activities");
        for (int i = 0; activities != null && i < activities.length(); ++i) {
            problem.addAdComponent(activities.getString(i));
        }
        return problem;
    }

    @Override
    public ProblemType getType() {
        return ProblemType.AppProblem;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    public Iterable<ComponentMatch> getComponentMatches() {
        return componentMatches;
    }

    public void addComponentMatch(ComponentMatch match) {
        componentMatches.add(match);
    }

    public Collection<String> getAdComponents() {
        return adComponents;
    }

    public void addAdComponent(String activityName) {
        // A linear scan skips duplicate activity names, so the list keeps its order without
        // repeats.
        if (!adComponents.contains(activityName)) adComponents.add(activityName);
    }

    public boolean isInstalledFromStore() {
        return installedFromStore;
    }

    public void setInstalledFromStore(boolean installedFromStore) {
        this.installedFromStore = installedFromStore;
    }

    public boolean isMenace() {
        return !adComponents.isEmpty() || !componentMatches.isEmpty();
    }

    @Override
    public boolean isDismissable() {
        // Only ad activities make it dismissable; an app flagged just for permissions is still a
        // menace but cannot be dismissed.
        return !adComponents.isEmpty();
    }

    @Override
    public boolean isActive(Context context) {
        return AppHelper.isPackageInstalled(context, packageName);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // fromJson does not read type back; ProblemSet uses it to choose AppProblem.fromJson.
        json.put("type", getType().name());
        json.put("packageName", packageName);
        json.put("installedFromStore", installedFromStore);
        JSONArray permissions = new JSONArray();
        for (ComponentMatch match : componentMatches) {
            permissions.put(new JSONObject().put("permissionName", match.getComponent()).put("dangerous", match.getDangerous()));
        }
        json.put("permissions", permissions);
        json.put("activities", new JSONArray(adComponents));
        return json;
    }

    @Override
    public boolean equals(Object o) {
        // Findings are ignored here, so a newer scan result equals the stored one and
        // ProblemSet.addItem can swap it in.
        return o instanceof AppProblem && packageName.equals(((AppProblem) o).packageName);
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }
}

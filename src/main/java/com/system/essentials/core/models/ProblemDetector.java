/*
 * Static scan steps that build a problem set from installed packages. collectAppProblems adds apps
 * with blacklisted activities. collectComponentProblems then merges dangerous-permission matches
 * into those entries or adds new ones. updateInstalledStatus marks which found apps came from the
 * store, and addSystemProblems appends active setting problems the user has not whitelisted. All
 * steps share the caller's set, so their order decides whether findings merge into one entry per
 * app.
 */
package com.system.essentials.core.models;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;

import com.system.essentials.core.interfaces.Problem;
import com.system.essentials.core.model.AppProblem;
import com.system.essentials.core.model.BaseSystemProblem;
import com.system.essentials.core.model.ComponentMatch;
import com.system.essentials.core.model.PackageRule;
import com.system.essentials.core.model.ScreenLockProblem;
import com.system.essentials.core.model.UsbDebuggingProblem;
import com.system.essentials.core.model.UserWhitelist;
import com.system.essentials.core.utils.AppHelper;
import com.system.essentials.core.utils.ProblemUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * The detection rules. An app is a menace when one of its activities matches the activity
 * blacklist (ad components) or it requests a permission listed as dangerous; whether it came
 * from the store is recorded for the warning list. System problems count while active and not
 * whitelisted by the user.
 */
public class ProblemDetector {

    /**
     * Installer package name of the Google Play Store.
     */
    static final String STORE_INSTALLER = "com.android.vending";

    public static List<BaseSystemProblem> getSystemProblems() {
        // Each call makes new instances; they compare by id, so they still match saved ones.
        return Arrays.asList(new UsbDebuggingProblem(), new ScreenLockProblem());
    }

    public static boolean matchesAnyRule(String packageName, Set<? extends PackageRule> rules) {
        // An empty rule set matches nothing.
        for (PackageRule rule : rules) {
            if (AppHelper.packagesMatch(packageName, rule.getPackageName())) return true;
        }
        return false;
    }

    public static boolean containsPackage(String packageName, Set<Problem> problems) {
        return ProblemUtils.isListed(packageName, problems);
    }

    public static void addMatchingActivities(PackageInfo info, AppProblem problem, Set<PackageRule> blackList, ArrayList<ActivityInfo> matching) {
        // activities is null when the PackageInfo was fetched without activity data, and then
        // nothing is recorded.
        if (info.activities == null) return;
        for (ActivityInfo activity : info.activities) {
            if (matchesAnyRule(activity.name, blackList)) {
                matching.add(activity);
                problem.addAdComponent(activity.name);
            }
        }
    }

    public static void addComponentMatches(PackageInfo info, AppProblem problem, Set<ComponentMatch> permissions) {
        if (info.requestedPermissions == null) return;
        for (String permission : info.requestedPermissions) {
            for (ComponentMatch match : permissions) {
                // Rules with level 0 never count: a request for a permission matches only when its
                // rule's level is above 0.
                if (match.getDangerous() > 0 && match.getComponent().equals(permission))
                    problem.addComponentMatch(match);
            }
        }
    }

    public static void refreshStatus(Context context, AppProblem problem) {
        String installer;
        try {
            installer = context.getPackageManager().getInstallerPackageName(problem.getPackageName());
        } catch (IllegalArgumentException notInstalled) {
            // getInstallerPackageName throws for an unknown package; that case and a null
            // installer both count as not from the store.
            installer = null;
        }
        problem.setInstalledFromStore(STORE_INSTALLER.equals(installer));
    }

    public static void collectAppProblems(List<PackageInfo> packages, Set<PackageRule> blackList, Set<Problem> problems) {
        for (PackageInfo info : packages) {
            AppProblem problem = new AppProblem(info.packageName);
            // The matching list is thrown away; only the ad names recorded on the problem are
            // used.
            addMatchingActivities(info, problem, blackList, new ArrayList<>());
            // If an equal problem is already in the set, Set.add keeps the old one and this one is
            // lost.
            if (problem.isMenace()) problems.add(problem);
        }
    }

    /**
     * Adds the permission matches to the app's problem already in the set, or adds a new one.
     */
    public static void collectComponentProblems(List<PackageInfo> packages, Set<ComponentMatch> permissions, Set<Problem> problems) {
        for (PackageInfo info : packages) {
            AppProblem problem = findAppProblem(problems, info.packageName);
            if (problem != null) {
                addComponentMatches(info, problem, permissions);
                continue;
            }
            problem = new AppProblem(info.packageName);
            addComponentMatches(info, problem, permissions);
            if (problem.isMenace()) problems.add(problem);
        }
    }

    public static void updateInstalledStatus(Context context, List<PackageInfo> packages, Set<Problem> problems) {
        for (PackageInfo info : packages) {
            AppProblem problem = findAppProblem(problems, info.packageName);
            // Packages without an entry in the set are skipped.
            if (problem != null) refreshStatus(context, problem);
        }
    }

    public static void addSystemProblems(Context context, UserWhitelist whitelist, Set<Problem> problems) {
        for (BaseSystemProblem problem : getSystemProblems()) {
            // The whitelist lookup works because these fresh instances and the saved ones are
            // equal by id.
            if (problem.isActive(context) && !whitelist.getItems().contains(problem)) problems.add(problem);
        }
    }

    private static AppProblem findAppProblem(Set<Problem> problems, String packageName) {
        for (Problem problem : problems) {
            // The instanceof check keeps a system problem whose id equals the package name from
            // being returned.
            if (problem instanceof AppProblem && packageName.equals(problem.getPackageName())) return (AppProblem) problem;
        }
        return null;
    }
}

/*
 * Checks the detector's static collectors and its two saved stores under Robolectric. Fake
 * PackageInfo records built by app() go to collectAppProblems and then collectComponentProblems on
 * one shared result set, so the second pass adds its findings to problems the first pass already
 * made. updateInstalledStatus then marks each problem by the installer the package manager
 * reports. addSystemProblems reads the ADB setting and the keyguard state and leaves out whatever
 * UserWhitelist has saved. MenaceCache is saved and read back through a new instance to show what
 * survives.
 */
package com.system.essentials.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.system.essentials.core.interfaces.Problem;
import com.system.essentials.core.model.AppProblem;
import com.system.essentials.core.model.ComponentMatch;
import com.system.essentials.core.model.MenaceCache;
import com.system.essentials.core.model.PackageRule;
import com.system.essentials.core.model.ScreenLockProblem;
import com.system.essentials.core.model.UsbDebuggingProblem;
import com.system.essentials.core.model.UserWhitelist;
import com.system.essentials.core.models.ProblemDetector;
import com.system.essentials.core.utils.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProblemDetectorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a bare PackageInfo. Activities stay null when none are given, and an empty permission
     * list becomes null, so the collectors get both kinds of missing array.
     */
    static PackageInfo app(String packageName, String[] activities, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        if (activities != null) {
            info.activities = new ActivityInfo[activities.length];
            for (int i = 0; i < activities.length; ++i) {
                info.activities[i] = new ActivityInfo();
                info.activities[i].name = activities[i];
            }
        }
        info.requestedPermissions = permissions.length == 0 ? null : permissions;
        return info;
    }

    @Test
    public void rulesMatchTheNameItselfNamesInsideItAndWildcardPrefixes() {
        assertTrue(AppHelper.packagesMatch("com.ads", "com.ads"));
        // A rule matches names inside its package, but com.adsfree only shares text with com.ads,
        // so it matches only once the rule ends in a star.
        assertTrue(AppHelper.packagesMatch("com.ads.sdk.AdActivity", "com.ads"));
        assertFalse(AppHelper.packagesMatch("com.adsfree.Main", "com.ads"));
        assertTrue(AppHelper.packagesMatch("com.adsfree.Main", "com.ads*"));
        assertFalse(AppHelper.packagesMatch("org.other", "com.ads*"));
    }

    @Test
    public void adActivitiesAndDangerousPermissionsMakeOneProblemPerApp() {
        // The ad network rule hits com.bad's second activity, com.adnet.AdActivity.
        Set<PackageRule> blackList = Collections.singleton(new PackageRule("com.adnet"));
        // The number is the danger level: READ_SMS at 1 counts and INTERNET at 0 does not, which
        // is why com.clean yields no problem.
        Set<ComponentMatch> permissions = new HashSet<>(Arrays.asList(
                new ComponentMatch("android.permission.READ_SMS", 1),
                new ComponentMatch("android.permission.INTERNET", 0)));
        List<PackageInfo> apps = Arrays.asList(
                app("com.bad", new String[]{"com.bad.Main", "com.adnet.AdActivity"}, "android.permission.READ_SMS"),
                app("com.spy", new String[]{"com.spy.Main"}, "android.permission.READ_SMS"),
                app("com.clean", new String[]{"com.clean.Main"}, "android.permission.INTERNET"),
                app("com.empty", null));
        // Insertion order is kept, so the first element is the problem made first, com.bad's from
        // the ad pass.
        Set<Problem> found = new LinkedHashSet<>();

        ProblemDetector.collectAppProblems(apps, blackList, found);
        // The second pass runs on the same set. com.bad ends with both findings in one problem and
        // com.spy gets a new one, giving two in all. com.empty, with null activities and
        // permissions, adds nothing.
        ProblemDetector.collectComponentProblems(apps, permissions, found);

        assertEquals(2, found.size());
        AppProblem bad = (AppProblem) found.iterator().next();
        assertEquals("com.bad", bad.getPackageName());
        assertEquals(Collections.singletonList("com.adnet.AdActivity"), bad.getAdComponents());
        assertEquals("android.permission.READ_SMS", bad.getComponentMatches().iterator().next().getComponent());
        assertTrue(bad.isDismissable());
        // A bare AppProblem finds com.spy's entry, so problems compare by package name here.
        assertTrue(found.contains(new AppProblem("com.spy")));
        // The permission-only problem is not dismissable, while com.bad's, which has an ad
        // component, is.
        assertFalse(((AppProblem) found.toArray()[1]).isDismissable());
    }

    @Test
    public void storeInstallsAreToldApartFromOtherSources() {
        PackageInfo store = app("com.store", null);
        PackageInfo sideLoaded = app("com.sideloaded", null);
        // Both packages must be in the shadow package manager before an installer name can be set
        // for one of them.
        shadowOf(context.getPackageManager()).installPackage(store);
        shadowOf(context.getPackageManager()).installPackage(sideLoaded);
        // com.android.vending is the Play Store's package, and com.sideloaded keeps no installer.
        context.getPackageManager().setInstallerPackageName("com.store", "com.android.vending");
        AppProblem fromStore = new AppProblem("com.store");
        AppProblem other = new AppProblem("com.sideloaded");

        ProblemDetector.updateInstalledStatus(context, Arrays.asList(store, sideLoaded), new HashSet<>(Arrays.asList(fromStore, other)));

        assertTrue(fromStore.isInstalledFromStore());
        assertFalse(other.isInstalledFromStore());
    }

    @Test
    public void activeSystemProblemsAreAddedUnlessWhitelisted() {
        // With ADB on and no secure lock, both system checks fire.
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsDeviceSecure(false);
        Set<Problem> found = new HashSet<>();
        // A fresh whitelist has nothing saved, so nothing is left out.
        ProblemDetector.addSystemProblems(context, new UserWhitelist(context), found);
        assertEquals(new HashSet<>(Arrays.asList(new UsbDebuggingProblem(), new ScreenLockProblem())), found);

        UserWhitelist whitelist = new UserWhitelist(context);
        whitelist.addItem(new UsbDebuggingProblem());
        // save persists the whitelist so the new instance passed below reads it back. The lock
        // problem clears because the device is now secure, not because of the whitelist.
        whitelist.save();
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        found.clear();
        ProblemDetector.addSystemProblems(context, new UserWhitelist(context), found);
        assertTrue(found.isEmpty());
    }

    @Test
    public void savedMenacesComeBackWithTheirFindings() {
        AppProblem problem = new AppProblem("com.bad");
        problem.addAdComponent("com.adnet.AdActivity");
        problem.addComponentMatch(new ComponentMatch("android.permission.CAMERA", 2));
        // Each finding is set to a non-default value, so the reload proves that it was stored.
        problem.setInstalledFromStore(false);
        MenaceCache cache = new MenaceCache(context);
        cache.addItems(Arrays.asList(problem, new ScreenLockProblem()));
        cache.save();

        // A new cache reads what save wrote, and the AppProblem comes back first, in the order it
        // was added.
        MenaceCache reloaded = new MenaceCache(context);
        assertEquals(2, reloaded.getIssueCount());
        AppProblem back = (AppProblem) reloaded.getAll().iterator().next();
        assertEquals(problem.getAdComponents(), back.getAdComponents());
        assertEquals(2, back.getComponentMatches().iterator().next().getDangerous());
        assertFalse(back.isInstalledFromStore());
        assertTrue(reloaded.getItems().contains(new ScreenLockProblem()));
        // Saving menaces writes nothing to the whitelist, which is stored apart.
        assertEquals(0, new UserWhitelist(context).getCount());
    }
}

/*
 * Holds the app's detection state and runs its checks. onCreate loads the bundled whitelist,
 * blacklist and permission list from JSON assets and opens the persistent user whitelist and
 * menace cache. checkPackage tests one package when onStartCommand reports it added,
 * scanInstalledApps rescans all user apps and replaces the cache, and onPackageRemoved drops an
 * uninstalled package from it. Results go to one registered ClientCallback and to notifications,
 * and the static instance gives other code the running service. Every list field starts null, so
 * loadLists must have run before any check.
 */
package com.system.essentials.problems.services;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.system.essentials.R;
import com.system.essentials.util.CleanerPrefs;
import com.system.essentials.core.interfaces.Problem;
import com.system.essentials.core.model.AppProblem;
import com.system.essentials.core.model.AppState;
import com.system.essentials.core.model.ComponentMatch;
import com.system.essentials.core.model.MenaceCache;
import com.system.essentials.core.model.PackageRule;
import com.system.essentials.core.models.ProblemDetector;
import com.system.essentials.core.model.UserWhitelist;
import com.system.essentials.core.utils.AppHelper;
import com.system.essentials.core.utils.ProblemUtils;
import com.system.essentials.problems.activities.ScanningActivity;
import com.system.essentials.problems.activities.ThreatsActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("FieldCanBeLocal")
public class MonitorShieldService extends Service {

    /**
     * Methods are called synchronously on whichever thread ran the scan or check: onScanComplete
     * at the end of scanInstalledApps, onMenaceFound for each menace checkPackage finds.
     */
    public interface ClientCallback {
        void onScanComplete(List<PackageInfo> packages, Set<Problem> menaces);
        void onMenaceFound(Problem problem);
    }

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever the service is not created.
     */
    public static MonitorShieldService instance;

    // Binder given to clients
    private final IBinder binder = new LocalBinder();

    /**
     * Stores the time of the last full scan; written only at the end of scanInstalledApps.
     */
    CleanerPrefs scanHistory;

    /**
     * Holds one client only: registerClient replaces any earlier callback, and while it is null
     * results go only to the cache and notifications.
     */
    ClientCallback clientCallback = null;

    /**
     * Bundled rules built in loadLists: package rules for whiteList and blackList, permission
     * names with their dangerous value for dangerousPermissions.
     */
    Set<PackageRule> whiteList;
    Set<PackageRule> blackList;
    Set<ComponentMatch> dangerousPermissions;

    /**
     * Created in loadLists; every change made to them in this class is followed by save().
     */
    MenaceCache menaceCache = null;
    UserWhitelist userWhiteList = null;

    @SuppressWarnings("SameParameterValue")
    public class LocalBinder extends Binder {
    }

    /**
     * Each asset is parsed in its own try block, so a malformed file leaves only that set empty or
     * partial while the others still load. Expected shape is an object whose data array holds
     * entries with packageName, or with permissionName and an int dangerous. Calling it again
     * replaces all five fields.
     */
    private void loadLists() {
        whiteList = new HashSet<>();
        blackList = new HashSet<>();
        dangerousPermissions = new HashSet<>();
        this.userWhiteList = new UserWhitelist(this);
        this.menaceCache = new MenaceCache(this);

        try {
            JSONObject jObject = new JSONObject(AppHelper.readAsset(this, "whiteList.json"));
            JSONArray jData = jObject.getJSONArray("data");
            for (int i = 0; i < jData.length(); ++i) {
                JSONObject jEntry = jData.getJSONObject(i);
                whiteList.add(new PackageRule(jEntry.getString("packageName")));
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jObject = new JSONObject(AppHelper.readAsset(this, "blackListActivities.json"));
            JSONArray jData = jObject.getJSONArray("data");
            for (int i = 0; i < jData.length(); ++i) {
                JSONObject jEntry = jData.getJSONObject(i);
                blackList.add(new PackageRule(jEntry.getString("packageName")));
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            JSONObject jObject = new JSONObject(AppHelper.readAsset(this, "permissions.json"));
            JSONArray jData = jObject.getJSONArray("data");
            for (int i = 0; i < jData.length(); ++i) {
                JSONObject jEntry = jData.getJSONObject(i);
                dangerousPermissions.add(new ComponentMatch(jEntry.getString("permissionName"), jEntry.getInt("dangerous")));
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns a copy with every package matching any rule removed, leaving the input list
     * untouched. The index advances only when nothing was removed, since removal shifts the next
     * element into slot i; for [a, b, c] with a rule matching b, b is removed at index 1 and c is
     * then checked at index 1, giving [a, c].
     */
    protected List<PackageInfo> excludeListed(List<PackageInfo> packages, Set<? extends PackageRule> listed) {
        List<PackageInfo> result = new ArrayList<>(packages);

        for (PackageRule entry : listed) {
            String testPackage = entry.getPackageName();
            for (int i = 0; i < result.size();) {
                PackageInfo pack = result.get(i);
                if (AppHelper.packagesMatch(pack.packageName, testPackage)) {
                    result.remove(i);
                }
                else {
                    ++i;
                }
            }
        }
        return result;
    }


    public long getLastScanTime() {
        return scanHistory.getLastScan();
    }

    public MenaceCache getMenaceCache(){ return menaceCache;}

    public UserWhitelist getUserWhiteList(){ return userWhiteList;}

    public void onPackageAdded(String packageName) {
        Log.d("VHunterAv-Monitor", "onPackageAdded " + packageName);

        checkPackage(packageName);
    }

    public void onPackageRemoved(String packageName) {
        Log.d("VHunterAv-Monitor", "onPackageRemoved " + packageName);

        // The result only picks the log message; the cache is saved either way.
        boolean result = ProblemUtils.removeFromMenaceCache(menaceCache, packageName);
        if(result)
            Log.e("VHunterAv-Monitor", packageName + " was removed from menace list because it was uninstalled.");
        else
            Log.e("VHunterAv-Monitor", packageName + " could no be removed from menaceCache while being uninstalled.");
        menaceCache.save();
    }

    public void registerClient(ClientCallback callback) {
        clientCallback = callback;
        Log.d("VHunterAv-Monitor", "registerClient");
    }

    /**
     * Skips packages on either whitelist or that cannot be resolved, otherwise builds an
     * AppProblem from the package's activities and permissions. A clean app gets a safe
     * notification that launches it; a menace is logged, cached when AppState is enabled, passed
     * to the client and notified with a link into the app.
     */
    public void checkPackage(String pckName){
        AppState appState = AppState.getInstance(this);
        // May be null for a package with no launcher activity; it is only used as the target of
        // the safe notification.
        Intent launchForApp = getPackageManager().getLaunchIntentForPackage(pckName);
        String appName = AppHelper.getAppLabel(this, pckName);

        if(ProblemDetector.matchesAnyRule(pckName, whiteList) || ProblemDetector.containsPackage(pckName, userWhiteList.getItems()))
            return;

        int intentFilterFlags = PackageManager.GET_ACTIVITIES
                    | PackageManager.GET_PERMISSIONS;

        PackageInfo appInfo = null;
        try {
            appInfo = AppHelper.getPackageInfo(this, pckName, intentFilterFlags);
        }
        catch (PackageManager.NameNotFoundException ignored){};

        if(appInfo == null)
            return;

        AppProblem appProblem = new AppProblem(appInfo.packageName);

        ArrayList<ActivityInfo> matchingComponents = new ArrayList<>();

        ProblemDetector.addMatchingActivities(appInfo, appProblem, blackList, matchingComponents);
        ProblemDetector.addComponentMatches(appInfo, appProblem, dangerousPermissions);
        ProblemDetector.refreshStatus(this, appProblem);

        if(!appProblem.isMenace()){
            AppHelper.showNotification(this, appName, pckName, String.format(getString(R.string.app_is_safe_ticker), appName),  getString(R.string.app_is_safe_details), false, launchForApp);
            return;
        }

        try {
            Log.d("VHunterAv-Monitor", "Menace found: " + appProblem.toJson().toString() + " total menaces " + menaceCache.getItemCount() + " first scan done: " + appState.getEnabled());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // While AppState is not enabled the menace is still reported and notified but not stored.
        if(appState.getEnabled()) {
            menaceCache.addItem(appProblem);
            menaceCache.save();
        }

        if(clientCallback != null)
            clientCallback.onMenaceFound(appProblem);

        Class<?> activity = appState.getEnabled() ? ThreatsActivity.class : ScanningActivity.class;

        Intent targetIntent = new Intent(this, activity);
        targetIntent.putExtra("OpenPackage", pckName);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the target activity in its task,
        // closing activities above it, instead of stacking another copy.
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        AppHelper.showNotification(this, appName, pckName, String.format(getString(R.string.app_is_menace_ticker), appName), null, true, targetIntent);

    }

    /**
     * Full rescan: drops this app's own package, keeps user apps, removes packages on both
     * whitelists, then gathers blacklist and permission problems, updates installed status and
     * adds system problems given the user whitelist. The cache is then replaced wholesale, so
     * problems from earlier scans that no longer match disappear.
     */
    public void scanInstalledApps() {

        List<PackageInfo> installedPackages = AppHelper.getInstalledPackages(this, PackageManager.GET_ACTIVITIES | PackageManager.GET_PERMISSIONS);
        for(int i = 0; i < installedPackages.size(); ++i) {
            if("com.system.essentials".equals(installedPackages.get(i).packageName))
                installedPackages.remove(i);
        }

        List<PackageInfo> potentialMenaces = AppHelper.filterUserApps(this, installedPackages);

        Set<Problem> newMenaces = new HashSet<>();
        Log.d("VHunterAv-Monitor", "potentially bad apps " + potentialMenaces.size() + ", user white list "  + userWhiteList.getItemCount());
        potentialMenaces = excludeListed(potentialMenaces, whiteList);
        // excludeListed takes package rules, so the user whitelist is converted to rules first.
        potentialMenaces = excludeListed(potentialMenaces, ProblemUtils.getUserWhitelistRules(userWhiteList));
        Log.d("VHunterAv-Monitor", "potentially bad apps after white list filter " + potentialMenaces.size());

        ProblemDetector.collectAppProblems(potentialMenaces, blackList, newMenaces);
        ProblemDetector.collectComponentProblems(potentialMenaces, dangerousPermissions, newMenaces);
        ProblemDetector.updateInstalledStatus(this, potentialMenaces, newMenaces);
        ProblemDetector.addSystemProblems(this, userWhiteList, newMenaces);

        menaceCache.clearItems();
        menaceCache.addItems(newMenaces);
        menaceCache.save();

        if(clientCallback != null) {
            Log.d("VHunterAv-Monitor", "calling client interface with " + newMenaces.size() + " menaces, " + menaceCache.getItemCount() + " containing in the cache");
            // The client receives the unfiltered installed list alongside the new problems.
            clientCallback.onScanComplete(installedPackages, newMenaces);
        }

        // Stamped only after the cache is saved and the client has been called.
        scanHistory.setLastScan(Calendar.getInstance().getTimeInMillis());
    }



    /**
     * Moves every cached problem onto the user whitelist and empties the cache, accepting all
     * current problems; later checks consult that whitelist.
     */
    public void refreshMenaceCache() {

        for(Problem problem : menaceCache.getItems()) {
            userWhiteList.addItem(problem);
        }
        userWhiteList.save();

        menaceCache.clearItems();
        menaceCache.save();
    }




    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("VHunterAv-Monitor", "onCreate");

        instance = this;
        scanHistory = new CleanerPrefs(getApplicationContext());

        // onCreate runs before onStartCommand, so the lists are ready before any package event is
        // handled.
        loadLists();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        Log.d("VHunterAv-Monitor", "onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, a missing package name or any other action does nothing.
        if(intent != null) {
            String action = intent.getStringExtra("action");
            String packageName = intent.getStringExtra("packageName");

            Log.d("VHunterAv-Monitor", "onStartCommand " + ((action != null) ? action : "null") + " package " + ((packageName != null) ? packageName : "null"));

            if (packageName != null) {
                if (Intent.ACTION_PACKAGE_ADDED.equals(action))
                    onPackageAdded(packageName);
                else if (Intent.ACTION_PACKAGE_FULLY_REMOVED.equals(action))
                    onPackageRemoved(packageName);
            }
        }

        // START_NOT_STICKY means the system does not recreate the service after its process is
        // killed unless a new start request arrives.
        return START_NOT_STICKY;
    }
}

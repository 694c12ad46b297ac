/*
 * Tests of the app manager list, run over packages installed into Robolectric's shadow package
 * manager. The install helper writes a temporary APK of the given byte length, so its size can be
 * measured. It then registers a PackageInfo with that APK path, a label, a first-install time and
 * flags. Before each test, five packages are installed, but only the three without FLAG_SYSTEM
 * under org.example appear in the expected lists. AsyncTask work normally runs inline, while the
 * last test queues it to control when a reload lands. The titles helper lays out the RecyclerView
 * and reads each row's title.
 */
package com.system.essentials.activities.new_design;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.system.essentials.R;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.fentavik.AdsTesting;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppManagerActivityTest {

    @Rule public TemporaryFolder apks = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setLength makes the file exactly apkSize bytes long; versionName follows the size, e.g. 1000
     * gives "1.1000".
     */
    private void install(String pkg, String label, int apkSize, long installed, int flags) throws Exception {
        File apk = apks.newFile(pkg + ".apk");
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            file.setLength(apkSize);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1." + apkSize;
        info.firstInstallTime = installed;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Before
    public void apps() throws Exception {
        // Runnable::run executes AsyncTask background work immediately on the calling thread;
        // results posted to the main looper still wait for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // the host's part: binding reaches the interstitial service
        AdsTesting.bindInterstitialService();
        // Install times 300, 200 and 100 put Notes, Music, Atlas in newest-first order; sizes
        // 3000, 2000 and 1000 give Music, Atlas, Notes.
        install("org.example.notes", "Notes", 1000, 300, 0);
        install("org.example.atlas", "Atlas", 2000, 100, 0);
        install("org.example.music", "Music", 3000, 200, 0);
        install("org.example.system", "Settings", 500, 400, ApplicationInfo.FLAG_SYSTEM);
        install("com.android.chrome", "Browser", 500, 500, 0);
    }

    private static List<String> titles(AppManagerActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Measuring and laying out at 1000x5000 makes the RecyclerView create a child for every
        // row; without layout getChildCount would be 0.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsUserAppsNewestFirstAndSortsBySizeThenName() {
        AppManagerActivity activity = Robolectric.setupActivity(AppManagerActivity.class);
        idle();
        assertEquals(Arrays.asList("Notes", "Music", "Atlas"), titles(activity));
        // The first click on the sort icon orders by size, largest first, and the second click
        // orders by name, A to Z.
        activity.findViewById(R.id.iv_sort).performClick();
        idle();
        assertEquals(Arrays.asList("Music", "Atlas", "Notes"), titles(activity));
        activity.findViewById(R.id.iv_sort).performClick();
        idle();
        assertEquals(Arrays.asList("Atlas", "Music", "Notes"), titles(activity));
    }

    @Test
    public void uninstallsEachSelectedApp() {
        AppManagerActivity activity = Robolectric.setupActivity(AppManagerActivity.class);
        idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        titles(activity);
        // Tapping row 0 (Notes) and the checkbox of row 2 (Atlas) both select an app, so the
        // counter shows "(2)".
        list.getChildAt(0).performClick();
        list.getChildAt(2).findViewById(R.id.checkbox).performClick();
        assertEquals("(2)", ((TextView) activity.findViewById(R.id.tv_uninstall_count)).getText().toString());

        activity.findViewById(R.id.bg_uninstall).performClick();
        ShadowActivity shadow = shadowOf(activity);
        List<String> removed = new ArrayList<>();
        // Drains every started intent; each selected app gets its own ACTION_UNINSTALL_PACKAGE
        // intent, and the names are sorted because start order is not asserted.
        for (Intent intent; (intent = shadow.getNextStartedActivity()) != null; ) {
            assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, intent.getAction());
            removed.add(intent.getData().getSchemeSpecificPart());
        }
        Collections.sort(removed);
        assertEquals(Arrays.asList("org.example.atlas", "org.example.notes"), removed);
    }

    @Test
    public void aReloadLeavesTheShownListAloneUntilItsLoadIsDone() {
        List<Runnable> background = new ArrayList<>();
        // Background work is queued instead of run, so the test decides when each load executes.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        AppManagerActivity activity = Robolectric.setupActivity(AppManagerActivity.class);
        // Runs the first load, then clears the queue so the later forEach runs only the reload.
        background.forEach(Runnable::run);
        background.clear();
        idle();
        assertEquals(Arrays.asList("Notes", "Music", "Atlas"), titles(activity));

        // Music is uninstalled; while the list reloads in the background the user taps Atlas
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Row 1 is Music, the app about to be removed.
        list.getChildAt(1).performClick();
        activity.findViewById(R.id.bg_uninstall).performClick();
        shadowOf(app.getPackageManager()).deletePackage("org.example.music");
        // Returning RESULT_OK from the uninstall screen is what queues the reload.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        background.forEach(Runnable::run);
        // Row 2 (Atlas) is tapped after the reload ran but before idle delivers its result, so the
        // list still shows three rows; the final list is Notes then Atlas.
        list.getChildAt(2).performClick();
        idle();
        assertEquals(Arrays.asList("Notes", "Atlas"), titles(activity));
    }
}

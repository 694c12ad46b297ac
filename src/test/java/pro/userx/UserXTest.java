/*
 * Runs the session-recording SDK inside a Robolectric app. startSdk initialises it as an
 * Application would, the tests drive activities and window touches, and the assertions read back
 * what FileStore saved under the current session id. Uploads go to a local AnalyticsServer whose
 * URL replaces the API address. The After step stops that server and clears WorkManager's static
 * instances, so the next test's Application initialises its own. Helpers poll for results: await
 * waits for touch writes, awaitUploadWorkers pumps the main looper until upload work ends, and
 * nextSession idles 61 seconds between pause and resume.
 */
package pro.userx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerInitializer;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import analytics.AnalyticsServer;
import app.screen.AppState;
import app.screen.CrashReporter;
import app.screen.FileStore;
import app.screen.ScreenObserver;
import app.screen.TouchCallback;
import pro.userx.server.model.request.ClientParamsRequest;
import pro.userx.server.model.request.DeviceScreenType;
import pro.userx.server.model.request.ScreenNameRequest;
import pro.userx.server.model.request.SingleCrashRequest;
import pro.userx.server.model.request.SingleClickRequest;
import pro.userx.server.model.request.SwipeRequest;
import pro.userx.server.model.request.UploadAppIconRequest;
import pro.userx.server.model.request.UploadSessionRequest;
import pro.userx.server.workers.UploadDataWorker;
import pro.userx.server.workers.UploadIconWorker;

/**
 * The SDK as the app starts it (UserX.init from the Application), with activities run by
 * Robolectric and touches sent to their windows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserXTest {

    /**
     * A single 300 by 150 button titled Clean, with a click listener that does nothing, gives
     * touches a known, clickable target.
     */
    public static class HomeActivity extends Activity {
        /**
         * The button has package visibility so that the touch test can find its position on
         * screen.
         */
        Button button;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            button = new Button(this);
            button.setText("Clean");
            button.setOnClickListener(v -> { });
            root.addView(button, new LinearLayout.LayoutParams(300, 150));
            setContentView(root);
        }
    }

    /**
     * An empty activity that startSdk excludes from the screen observer.
     */
    public static class StartActivity extends Activity {
    }

    /**
     * FileStore returns one JSON line per record, so each line is parsed back with Gson.
     */
    private final Gson gson = new Gson();
    private AnalyticsServer server;

    @Before
    public void startSdk() {
        // Android creates the manifest's providers before Application.onCreate; Robolectric does not
        Robolectric.setupContentProvider(WorkManagerInitializer.class);
        // the launcher gives the manifest's icon for the package; Robolectric's package manager does not
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), app.getDrawable(app.getApplicationInfo().icon));
        // This key comes back unchanged as apiKey on upload requests, as the upload test asserts.
        UserX.init("YOUR_USERX_API_KEY");
        UserX.excludeFromScreenObserver(StartActivity.class);
        UserX.setAutodetectDialogsAndMenus(false);
    }

    @After
    public void stopServerAndWorkManager() throws Exception {
        // Only the upload test creates a server, so the field is null in the other tests.
        if (server != null) server.stop();
        // Clears the address the upload test pointed at the local server.
        ApiConfig.setServerUrl("");
        // WorkManager is a process singleton; the next test's Application gets its own
        WorkManager.getInstance(RuntimeEnvironment.getApplication()).cancelAllWork();
        // Both static instances are nulled by reflection, because WorkManager would otherwise keep
        // the instance bound to this test's Application.
        for (String field : new String[]{"sDefaultInstance", "sDelegatedInstance"}) {
            Field singleton = WorkManagerImpl.class.getDeclaredField(field);
            singleton.setAccessible(true);
            singleton.set(null, null);
        }
    }

    private static String session() {
        // Every FileStore read in these tests is keyed by this session id.
        return AppState.getApi().getSessionId();
    }

    @Test
    public void initRecordsResumedActivitiesAsScreensExceptExcludedOnes() {
        // StartActivity is resumed too, but because it is excluded it must leave no screen line;
        // that is why exactly one line is expected.
        Robolectric.buildActivity(StartActivity.class).setup().pause().stop();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        List<String> lines = FileStore.readScreenNames(session());
        assertEquals(1, lines.size());
        ScreenNameRequest screen = gson.fromJson(lines.get(0), ScreenNameRequest.class);
        assertEquals(HomeActivity.class.getName(), screen.getClassName());
        assertEquals("ACTIVITY", screen.getType().name());
        // Init swaps the window callback, so touches pass through TouchCallback before the
        // activity sees them.
        assertTrue(home.getWindow().getCallback() instanceof TouchCallback);
        // A non-empty activity record shows that the session itself was written.
        assertFalse(FileStore.readActivity(session()).toString().isEmpty());
    }

    @Test
    public void clickAndSwipeAreRecordedAndACancelledTouchIsNot() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        int[] at = new int[2];
        home.button.getLocationOnScreen(at);
        // Adding half the 300 by 150 size to the button's screen position hits its centre; a
        // button at (0, 0) gives (150, 75).
        int x = at[0] + 150, y = at[1] + 75;
        Window.Callback window = home.getWindow().getCallback();

        // A DOWN followed by CANCEL at (5, 5) is the touch that must leave no click.
        window.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 5, 5));
        window.dispatchTouchEvent(event(MotionEvent.ACTION_CANCEL, 5, 5));
        window.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        window.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y));
        // The second gesture moves 60 pixels down in two steps and is expected as a swipe from y
        // to y + 60.
        window.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        window.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x, y + 30));
        window.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x, y + 60));
        window.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y + 60));

        // await sleeps without running the looper, so the touch lines it waits for are written by
        // other threads.
        List<String> clicks = await(() -> FileStore.readClicks(session()), 1);
        List<String> swipes = await(() -> FileStore.readSwipes(session()), 1);
        assertEquals(1, clicks.size());
        SingleClickRequest click = gson.fromJson(clicks.get(0), SingleClickRequest.class);
        assertEquals(x, click.getPointX(), 0f);
        assertEquals(Button.class.getName(), click.getViewClassName());
        assertEquals("Clean", click.getViewTitle());
        assertFalse(click.isUnresponsive());
        assertNotNull(click.orientation);
        SwipeRequest swipe = gson.fromJson(swipes.get(0), SwipeRequest.class);
        assertEquals(y, swipe.getStartPointY(), 0f);
        assertEquals(y + 60, swipe.getEndPointY(), 0f);
    }

    @Test
    public void screenshotIsWrittenOnceWhileTheScreenStaysTheSameAndNotDuringATouch() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A DOWN with no UP keeps a touch in progress, and two idle seconds must not produce a
        // screenshot.
        home.getWindow().getCallback().dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, FileStore.readImages(session()).size());

        home.getWindow().getCallback().dispatchTouchEvent(event(MotionEvent.ACTION_UP, 10, 10));
        // After the UP, three more seconds must yield exactly one image, even though the screen
        // stays the same for the whole wait.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        List<String> images = FileStore.readImages(session());
        assertEquals(1, images.size());
        // The image record's uniqueId is also the name of the JPEG file under the images path.
        String name = gson.fromJson(images.get(0), pro.userx.server.model.request.SingleImageRequest.class).getUniqueId();
        File file = new File(ApiConfig.getImagesPath(), name + ".jpg");
        assertTrue(file.length() > 0);
    }

    @Test
    public void addEventAndAddScreenNameAreStoredInTheSession() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The three addEvent forms store a name only, one key and value pair, and a map; each
        // becomes one client-params line.
        UserX.addEvent("ScanStarted");
        UserX.addEvent("Cleaned", "size", "10 MB");
        UserX.addEvent("BannerClicked", new HashMap<String, String>() {{
            put("placement", "home");
        }});
        UserX.addScreenName("Paywall");

        List<String> events = FileStore.readClientParams(session());
        assertEquals(3, events.size());
        ClientParamsRequest first = gson.fromJson(events.get(0), ClientParamsRequest.class);
        assertEquals("ScanStarted", first.name);
        assertEquals("10 MB", gson.fromJson(events.get(1), ClientParamsRequest.class).params.get("size"));
        assertEquals("home", gson.fromJson(events.get(2), ClientParamsRequest.class).params.get("placement"));
        List<String> screens = FileStore.readScreenNames(session());
        // The manual screen was added after Home's automatic one, so it is read from the last
        // line.
        ScreenNameRequest custom = gson.fromJson(screens.get(screens.size() - 1), ScreenNameRequest.class);
        assertEquals("Paywall", custom.getTitle());
        assertTrue(custom.isManual());
    }

    @Test
    public void finishedSessionIsUploadedAndDeletedOnlyOnceTheServerAcceptsIt() throws Exception {
        server = new AnalyticsServer(0);
        // At first the server rejects every upload, so the finished session's files must stay on
        // disk.
        server.status = "ERROR";
        ApiConfig.setServerUrl(server.url());
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // The battery broadcast reports level 45 of scale 50; the upload is expected to carry 90,
        // which is 45 * 100 / 50.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
        // The id is kept before nextSession, since session() then returns the new session.
        String finished = session();
        UserX.addEvent("ScanStarted");
        // Two idle seconds let a screenshot be taken, so the session has an image to upload.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        String image = gson.fromJson(String.valueOf(FileStore.readImages(finished).get(0)),
                pro.userx.server.model.request.SingleImageRequest.class).getUniqueId();

        nextSession(home);
        awaitUploadWorkers();
        List<AnalyticsServer.Request> rejected = uploads();
        // The expected number of rejected uploadSession requests; the first carries the key given
        // to init.
        assertEquals(5, rejected.size());
        assertEquals("YOUR_USERX_API_KEY", rejected.get(0).apiKey);
        // The rejected upload leaves the event file in place.
        assertEquals(1, FileStore.readClientParams(finished).size());

        server.status = "OK";
        // The request list is emptied, so uploads() only sees requests sent after the server
        // starts accepting.
        server.requests().clear();
        nextSession(home);
        awaitUploadWorkers();
        UploadSessionRequest sent = null;
        // Several sessions may be uploaded, so the one whose first activity id equals the finished
        // session id is picked out.
        for (AnalyticsServer.Request request : uploads()) {
            UploadSessionRequest upload = gson.fromJson(request.body, UploadSessionRequest.class);
            if (finished.equals(upload.activities.get(0).getUniqueId())) sent = upload;
        }
        assertNotNull(sent);
        assertEquals("ScanStarted", sent.clientParams.get(0).name);
        assertFalse(sent.images.get(0).getBase64().isEmpty());
        assertEquals(90, sent.batteryLevel);
        // Once accepted, the session's activity record, events and image file are deleted, while
        // the current session's record stays.
        assertTrue(FileStore.readActivity(finished).toString().isEmpty());
        assertEquals(0, FileStore.readClientParams(finished).size());
        assertFalse(new File(ApiConfig.getImagesPath(), image + ".jpg").exists());
        assertFalse(FileStore.readActivity(session()).toString().isEmpty());
        // the launcher icon goes up as a base64 PNG
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("api/uploadAppIcon") && new String(Base64.decode(
                gson.fromJson(r.body, UploadAppIconRequest.class).icon, Base64.DEFAULT), 1, 3).equals("PNG")));
    }

    @Test
    public void crashIsSavedWithTheSessionThenHandedToThePreviousHandler() {
        // The JVM-wide handler is saved here and restored in finally, so later tests keep the
        // handler they started with.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] handedOn = new Throwable[1];
        // This recording handler is installed before CrashReporter, so that it becomes the
        // previous handler the crash should be passed on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn[0] = throwable);
        try {
            CrashReporter.install();
            Robolectric.buildActivity(HomeActivity.class).setup();
            IllegalStateException crash = new IllegalStateException("scan failed");
            // The handler is called directly instead of throwing, so the test thread keeps running
            // to check the results.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            List<String> crashes = FileStore.readManagedCrashes(session());
            assertEquals(1, crashes.size());
            SingleCrashRequest saved = gson.fromJson(crashes.get(0), SingleCrashRequest.class);
            assertTrue(saved.getCrashLog().contains("scan failed"));
            // The saved crash carries the id of the session that was running.
            assertEquals(session(), saved.getActivityId());
            assertEquals(crash, handedOn[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void mergeScreensKeepsAManualNameOverScreensWithin300MsAndFoldsReplacements() {
        // Home and the manual Paywall both sit at tick 1000, and Pager at 1299 is 299 ms later, so
        // all three merge into one custom entry. Dialog, whose last flag is true, folds into Menu
        // before it, keeping Dialog's class name and Menu's tick of 2000.
        List<ScreenNameRequest> screens = new java.util.ArrayList<>(java.util.Arrays.asList(
                new ScreenNameRequest("s", "Home", "Home", 1000, DeviceScreenType.ACTIVITY, false, false),
                new ScreenNameRequest("s", "Custom", "Paywall", 1000, DeviceScreenType.ACTIVITY, true, false),
                new ScreenNameRequest("s", "Pager", "Pager", 1299, DeviceScreenType.FRAGMENT, false, false),
                new ScreenNameRequest("s", "Menu", "Menu", 2000, DeviceScreenType.MENU, false, false),
                new ScreenNameRequest("s", "Dialog", "Dialog", 2500, DeviceScreenType.MODAL, false, true)));
        ScreenObserver.mergeScreens(screens);

        assertEquals(2, screens.size());
        // The merged custom entry's class name is built from the manual title's String hashCode.
        assertEquals("UserXCustomScreen-" + "Paywall".hashCode(), screens.get(0).getClassName());
        assertEquals("Dialog", screens.get(1).getClassName());
        assertEquals(2000, screens.get(1).getTick());
    }

    /**
     * 61 seconds of looper time pass while the activity is paused; the upload test relies on this
     * gap to end the session, so that the resume opens a new one.
     */
    private void nextSession(ActivityController<HomeActivity> home) {
        home.pause();
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        home.resume();
    }

    /**
     * Only session uploads are kept, which leaves out the app icon upload.
     */
    private List<AnalyticsServer.Request> uploads() {
        List<AnalyticsServer.Request> uploads = new java.util.ArrayList<>();
        for (AnalyticsServer.Request request : server.requests())
            if (request.path.equals("api/uploadSession")) uploads.add(request);
        return uploads;
    }

    /** Runs the main looper (where WorkManager starts workers) until every UploadDataWorker and UploadIconWorker ended. */
    private static void awaitUploadWorkers() throws Exception {
        WorkManager workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        // Up to 1000 rounds of idling plus a 10 ms sleep, about ten seconds in all. A tag with no
        // work counts as finished, so the loop returns at once when nothing was enqueued.
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper();
            boolean finished = true;
            for (Class<?> worker : new Class<?>[]{UploadDataWorker.class, UploadIconWorker.class})
                for (WorkInfo info : workManager.getWorkInfosByTag(worker.getName()).get())
                    finished &= info.getState().isFinished();
            if (finished) return;
            Thread.sleep(10);
        }
        throw new AssertionError("upload workers did not finish");
    }

    private static List<String> await(java.util.function.Supplier<List<String>> lines, int count) throws InterruptedException {
        // Checks at most 300 times, 10 ms apart, and returns the list as it then stands; if it is
        // still short, the caller's size assertion fails.
        for (int i = 0; i < 300 && lines.get().size() < count; i++) Thread.sleep(10);
        return lines.get();
    }

    private static MotionEvent event(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // The down time and event time are both the current uptime, and the meta state is 0.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }
}

/*
 * Both shadows are also named in EssentialsApplicationTest's Config. SignedPackages adds a
 * signature to package info that has none, and BindingContext builds, creates and registers a
 * service the first time each component is bound under the current Application. The start test
 * resolves the launcher, grants the requested permissions and reports the host's MemAvailable as
 * free memory. It then loops, idling the main looper, running started services, and either
 * launching the next started activity or pressing the next label. The system properties
 * start.press, start.seconds and start.png set the taps, the idle time and the output file.
 */
package com.system.essentials;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.app.ApplicationPackageManager;
import android.app.Service;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The start: Robolectric is Android's host here. This boots the Application that the manifest
 * names, launches the manifest's launcher activity, runs the main looper, follows the activities
 * the app starts, then prints the activity reached with its visible texts and saves a PNG of it.
 * Run by README's start command (mvn -Pstart test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartApp.SignedPackages.class, StartApp.BindingContext.class})
public class StartApp {

    /** The host's part: an installed app is signed, which Robolectric's package info is not. */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class SignedPackages extends ShadowApplicationPackageManager {
        /**
         * Covers the int-flags overload: Robolectric's own lookup runs first, and its result only
         * gains a signature if it has none.
         */
        @Implementation
        protected PackageInfo getPackageInfo(String name, int flags) throws PackageManager.NameNotFoundException {
            return signed(super.getPackageInfo(name, flags));
        }

        /**
         * From API 33 the framework also has an overload with a non-int flags argument; it is
         * shadowed too, so both paths return signed info.
         */
        @Implementation(minSdk = 33)
        protected PackageInfo getPackageInfo(String name, Object flags) throws PackageManager.NameNotFoundException {
            return signed(super.getPackageInfo(name, flags));
        }

        private static PackageInfo signed(PackageInfo info) {
            // A signature already present is kept; otherwise one fixed signature is set, so the
            // returned info never has null signatures.
            if (info.signatures == null) info.signatures = new Signature[]{new Signature("0102")};
            return info;
        }
    }

    /** The host's part: Android creates a service the first time the app binds it; Robolectric does not. */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class BindingContext extends ShadowContextImpl {
        /**
         * Components already created for the current Application; a later bind of the same
         * component skips creation and reuses the binder registered the first time.
         */
        private static final Set<ComponentName> created = new HashSet<>();
        /**
         * The Application that the set above belongs to, compared by identity to notice that a new
         * test has started.
         */
        private static Object application;

        @Implementation
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            // each test's Application is a new process
            if (application != RuntimeEnvironment.getApplication()) {
                created.clear();
                application = RuntimeEnvironment.getApplication();
            }
            // add returns false for a component already in the set, so only the first bind creates
            // the service; intents without a component go straight to Robolectric's binding.
            if (intent.getComponent() != null && created.add(intent.getComponent())) {
                try {
                    Service service = Robolectric.buildService(Class.forName(intent.getComponent().getClassName())
                            .asSubclass(Service.class), intent).get();
                    // buildService(...).get() runs no lifecycle, so onCreate is called here before
                    // onBind, as Android does.
                    service.onCreate();
                    // Registers the binder so that Robolectric's bindService below hands it to the
                    // connection.
                    Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                            intent, intent.getComponent(), service.onBind(intent));
                } catch (ClassNotFoundException e) {
                    // A component whose class cannot be loaded fails the run instead of silently
                    // binding nothing.
                    throw new IllegalStateException(e);
                }
            }
            // Robolectric's own binding runs for every intent, whether or not a service was just
            // created.
            return super.bindService(intent, connection, flags);
        }
    }

    @Test
    public void start() throws Exception {
        // Limiting the launcher intent to this package makes the query return only this app's
        // launcher activities; get(0) below throws if the manifest declares none.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        String name = launchers.get(0).activityInfo.name;
        // the host's part: runtime permissions granted at install, as `adb install -g` does
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication()
                .getPackageManager().getPackageInfo(main.getPackage(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // MemAvailable is given in kB and every non-digit is stripped before parsing, e.g.
        // "MemAvailable:  8000000 kB" gives 8000000, which is 8192000000 bytes; reading throws
        // where /proc/meminfo does not exist.
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo")))
            if (line.startsWith("MemAvailable:")) reportFreeMemory(Long.parseLong(line.replaceAll("\\D", "")) * 1024);
        // what the user taps, in turn, each time the app waits: a button's text or description, or "tab N"
        Deque<String> taps = new ArrayDeque<>(Arrays.asList(System.getProperty("start.press", "Agree").split(",")));
        // e.g. -Dstart.press=Agree,tab 1 fills the deque with "Agree" then "tab 1", used one per
        // wait in that order; the launcher is then launched by its resolved class name.
        Activity activity = launch(main.setClassName(RuntimeEnvironment.getApplication(), name));
        // At most ten rounds, so an app that keeps starting activities or keeps accepting taps
        // still ends.
        for (int i = 0; i < 10; i++) {
            // Each round advances the main looper's clock by start.seconds, 10 by default, so
            // delayed posts such as timers fire.
            ShadowLooper.idleMainLooper(Integer.getInteger("start.seconds", 10), TimeUnit.SECONDS);
            // Services run after the idle, so those started by the work just run are created in
            // the same round.
            runStartedServices();
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // launched once, and only the oldest is taken per round.
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            // With nothing started, the loop ends if the activity is finishing, the taps have run
            // out, or no visible view takes the tap; a press that succeeds goes back to idle
            // again.
            if (next == null) {
                // the user taps the next thing (the consent's "Agree" by default), then waits again
                if (activity.isFinishing() || taps.isEmpty() || !press(activity.getWindow().getDecorView(), taps.poll())) break;
                continue;
            }
            // The new activity becomes the one followed; the previous one is left as it is,
            // neither finished nor destroyed here.
            activity = launch(next);
        }
        System.out.println("Reached: " + activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        for (String text : texts) System.out.println("  text: " + text);
        save(activity);
    }

    /** The host's part: the device's free memory, which Robolectric reports as none (the booster divides by it). */
    public static void reportFreeMemory(long bytes) {
        // Only availMem is filled; the other MemoryInfo fields keep their defaults.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = bytes;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setMemoryInfo(memory);
    }

    // Controllers of started services not yet destroyed, kept across rounds; the list size plus
    // one is passed as the start id.
    private static final List<ServiceController<? extends Service>> started = new ArrayList<>();

    /** The host's part: Android creates a service the app starts and destroys it once it stops itself. */
    private static void runStartedServices() throws ClassNotFoundException {
        // getNextStartedService consumes each recorded start, so every intent becomes one service;
        // intents without a component are dropped.
        for (Intent intent; (intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
            if (intent.getComponent() != null)
                started.add(Robolectric.buildService(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Service.class), intent).create().startCommand(0, started.size() + 1));
        // destroy() returns its controller, so the non-null test only lets destroy run inside the
        // condition; only services that stopped themselves are destroyed and removed.
        started.removeIf(service -> Shadows.shadowOf(service.get()).isStoppedBySelf() && service.destroy() != null);
        // Runs whatever the services' create, start or destroy posted to the main thread.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    // The intent must name its component. setup runs create, start, postCreate, resume and
    // visible, and the idle then runs posted work before the activity is returned.
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        controller.setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    // Searches depth-first in child order; a hidden view hides its whole subtree, and the search
    // stops at the first view that returns true.
    private static boolean press(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) return false;
        // A label such as "tab 2" selects the tab at index 2, counting from zero, on the first
        // visible TabLayout reached.
        if (view instanceof TabLayout && label.startsWith("tab ")) {
            ((TabLayout) view).getTabAt(Integer.parseInt(label.substring(4))).select();
            return true;
        }
        // A Button matches on its text, and any view matches on its content description.
        // performClick's result decides the outcome, so a match without a click listener returns
        // false and the search goes on with the parent's next child.
        if ((view instanceof Button && label.contentEquals(((Button) view).getText()))
                || label.contentEquals(String.valueOf(view.getContentDescription()))) return view.performClick();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (press(group.getChildAt(i), label)) return true;
        }
        return false;
    }

    // Collects the non-empty texts of visible TextViews and their subclasses, such as Buttons, in
    // depth-first order; a hidden group skips all its children.
    private static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }

    private static void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out with EXACTLY specs forces the decor view to 1080 by 1920 pixels
        // before it is drawn into a bitmap of the same size.
        int width = 1080, height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Drawing goes to a software canvas; the class's NATIVE graphics mode renders real pixels
        // into it.
        root.draw(new Canvas(bitmap));
        // A relative path resolves against the working directory, so the default lands in target
        // of the directory the build runs from; an existing file is overwritten.
        File file = new File(System.getProperty("start.png", "target/start-screen.png"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + file.getAbsolutePath());
    }
}

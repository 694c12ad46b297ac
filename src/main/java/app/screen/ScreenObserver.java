/*
 * Tracks which screen the user is on and writes each change to local storage as a screen-name
 * request tied to the current activity request. Activities are reported through trackActivity.
 * onWindowViews inspects the activity's windows and, in order, looks for popups and dialogs,
 * restores the underlying screen when one closes, then checks for an open drawer and finally the
 * visible fragment, mostly through reflection. The detection paths share currentScreen, which
 * carries the tick and the link back to a previous screen used to rebuild the path after overlays.
 * mergeScreens later compacts a stored list by tick, and reset drops the current screen.
 */
package app.screen;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import pro.userx.SdkConfig;
import pro.userx.server.model.request.ActivityRequest;
import pro.userx.server.model.request.DeviceScreenType;
import pro.userx.server.model.request.ScreenNameRequest;

/**
 * Finds screen elements and identifies modal windows
 *
 */
public class ScreenObserver {

    /**
     * Fully qualified class names skipped by activity, navigation and fragment detection; the
     * synchronized set keeps adds, clears and lookups from interleaving.
     */
    private static final Set<String> ignoredClassNames = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Start time of the popup debounce; null means no popup has been seen since the last
     * single-window pass. isDebounceElapsed sets it but never advances it.
     */
    private static AtomicLong lastMenuCheck = null;
    /**
     * Last class name logged as ignored, so a repeated ignored class is logged once per run of
     * repeats rather than on every check.
     */
    private static String lastIgnoredClass = null;
    //current screen info  (dynamic)
    private static ScreenInfo currentScreen;       //当前页面信息    (此处为动态变化值)
    /**
     * Gates popup, menu and dialog detection; while false, isModalOrMenuShown also reports false,
     * so the modal-closing restore in onWindowViews never fires.
     */
    private static final AtomicBoolean enabled = new AtomicBoolean(false);
    /**
     * Drawer and fragment detection run only while this is true; it starts on.
     */
    private static final AtomicBoolean trackFragments = new AtomicBoolean(true);

    /**
     * Detects the currently shown fragment and reports it as a screen
     *
     */
    //检测Fragment页面信息
    private static void detectFragmentScreen() {
        // Without a fragment manager there is nothing to inspect, so the current screen stays as
        // it is.
        Object fragmentManager = ActivityStack.getFragmentManager();
        if (fragmentManager == null)
            return;

        // The list is fetched reflectively; anything that is not a List, including null, ends
        // detection.
        Object result = Reflect.invokeMethod(fragmentManager, "getFragments"); // FragmentManager.getFragments()
        if (!(result instanceof List)) {
            return;
        }

        List<?> fragments = (List<?>) result;
        if (fragments.isEmpty()) {
            return;
        }

        // The last fragment is the default candidate; the navigation, container and visibility
        // checks below may replace it.
        int lastIndex = fragments.size() - 1;
        Object lastFragment = fragments.get(lastIndex);
        String title = null;
        String className = null;

        // check if last fragment has mNavController
        // this will help to track NavHostFragment
        Object navController = Reflect.getFieldValue("mNavController", lastFragment);
        // A navigation host reports its current destination; when its class is not ignored, the
        // destination's class name, id and label build the screen and the method stops there.
        if (navController != null) {
            // get current destination
            Object destination = Reflect.invokeMethod(navController, "getCurrentDestination"); //NavController.getCurrentDestination()
            if (destination != null) {
                // get class name
                Object destinationClass = Reflect.getFieldValue("mClassName", destination);
                if (destinationClass != null) {
                    className = (String) destinationClass;

                    // an ignored destination falls back to the fragment checks below
                    if (!isIgnored(className)) {
                        Object id = Reflect.getFieldValue("mId", destination);
                        Object label = Reflect.getFieldValue("mLabel", destination);

                        // Example: destination class a.b.Home with id 7 gives
                        // "NavHostFragment_a.b.Home7"; with no id the suffix is empty.
                        String fullId = "NavHostFragment_" + className + (id == null ? "" : (int) id);
                        if (label != null) title = (String) label;

                        changeScreen(new ScreenInfo(fullId, title, className, DeviceScreenType.FRAGMENT, TimeUtils.elapsedRealtime()));

                        return;
                    }
                }
            }
        }

        // check if fragment is hidden and we need to track not last fragment
        boolean fragmentSelected = false;
        // A container exposing mCurItem is treated as paged: the item in mItems whose position
        // equals mCurItem supplies the fragment through its object field.
        Object container = Reflect.getFieldValue("mContainer", lastFragment);
        if (container != null) {
            Object currentItemHash = Reflect.getFieldValue("mCurItem", container);
            if (currentItemHash != null) {
                int currentItem = (int) currentItemHash;
                // the current item decides the fragment, even when no item matches it
                fragmentSelected = true;
                Object selectedFragment = null;

                Object itemStruct = Reflect.getFieldValue("mItems", container);
                if (itemStruct != null && itemStruct instanceof List) {
                    for (Object fragment : (List<?>) itemStruct) {
                        Object pos = Reflect.getFieldValue("position", fragment);
                        if (pos != null && currentItem == (int) pos) {
                            selectedFragment = Reflect.getFieldValue("object", fragment);
                            break;
                        }
                    }
                }
                // When no item matched, lastFragment becomes null and the method returns below
                // without reporting; fragmentSelected stays true, so the visibility scan cannot
                // pick a substitute.
                lastFragment = selectedFragment;
            }
        }

        // if we can't find fragment container we will try to track last visible fragment
        if (!fragmentSelected && fragments.size() > 0) {
            // Without a paged container, the first fragment in list order whose isVisible()
            // returns true wins; if none is visible, the last fragment is kept.
            for (Object fr : fragments) {
                Object visible = Reflect.invokeMethod(fr, "isVisible");
                if (visible != null && (boolean) visible) {
                    lastFragment = fr;
                    break;
                }
            }
        }

        if (lastFragment == null) {
            return;
        }

        Class<?> fragmentClass = lastFragment.getClass();

        className = fragmentClass.getName();

        if (isIgnored(className)) {
            return;
        }

        // The fragment's toString() is its id, so changeScreen reports it only when that string
        // differs from the current id. The title is always null here, because a title is set only
        // on the navigation path, which returns.
        String id = lastFragment.toString();

        ScreenInfo fragmentScreen = new ScreenInfo(id, title, className, DeviceScreenType.FRAGMENT, TimeUtils.elapsedRealtime());

        changeScreen(fragmentScreen);
    }//end detectFragmentScreen()

    /**
     * Updates current screen based on activity info
     *
     */
    //检测当前Activity信息
    public static void trackActivity(Activity activity) {
        if (!SdkConfig.isEnabled()) return;

        String className = activity.getClass().getName();
        if (isIgnored(className)) return;

        String title = activity.getTitle() == null ? null : activity.getTitle().toString();

        // screen id
        String id = activity.toString();
        // Unlike changeScreen, this replaces and sends the screen even when the id is unchanged,
        // and sameAsPrevious is not set here.
        currentScreen = new ScreenInfo(id, title, className, DeviceScreenType.ACTIVITY, TimeUtils.elapsedRealtime());

        sendScreen(currentScreen);
    }

    /**
     * Scans activity/fragment windows and tries to detect popups, dialogs, drawers
     *
     * @param activity
     * @param windows  output array with windows
     */
    // 在Activity对应的窗口视图树中遍历寻找 drawer 组件、Popup 组件、Dialog 组件等
    public static void onWindowViews(Activity activity, List<WindowInfo> windows) {
        if (!SdkConfig.isEnabled()) {
            return;
        }

        // get all windows
        List<WindowInfo> allWindows = ViewFinder.findWindows(activity);
        // Found windows are appended to the caller's list before detection, so the caller receives
        // them even when detection returns early.
        windows.addAll(allWindows);

        // check if modal window was already shown
        boolean wasModalShown = isModalOrMenuShown();

        // we need to track position in backstack
        // example fragment stack: activity -> fr1 -> fr2 -> dialog -> back -> fr1 -> fr2
        ScreenInfo previousScreen = currentScreen == null ? null : currentScreen.getPrevious();

        // The modal state and previous screen were captured before popup detection so a dialog or
        // menu that just closed can be told apart from one still open; exceptions from the
        // reflective detection are swallowed.
        if (enabled.get()) {
            try {
                detectPopupScreen(windows);
            } catch (Exception e) {
                // ignore
            }
        }

        // check if modal window is shown now (update data)
        boolean isModalShown = isModalOrMenuShown();
        // A dialog or menu was open and is now gone: a fresh copy of the screen beneath it, with a
        // new tick, becomes current and is sent, and drawer and fragment checks are skipped for
        // this pass.
        if (wasModalShown && !isModalShown && previousScreen != null) {
            // fix screen path: activity -> fr1 -> fr2
            currentScreen = new ScreenInfo(previousScreen.getId(), previousScreen.getTitle(), previousScreen.getClassName(), previousScreen.getType(), TimeUtils.elapsedRealtime());
            sendScreen(currentScreen);

            return;
        }

        // if modal window not shown and we found custom window...
        if (!isModalShown) {
            // An open drawer takes priority over fragment detection; while a modal or menu stays
            // open, neither runs.
            if (trackFragments.get() && detectDrawerScreen(allWindows)) {
                return;
            }

            if (trackFragments.get()) {
                detectFragmentScreen();
            }
        }
    }

    // change current screen if needed
    private static void changeScreen(ScreenInfo screen) {
        // A screen is reported only when its id differs from the current one; an equal id leaves
        // the existing screen and its tick untouched.
        String currentId = currentScreen != null ? currentScreen.getId() : null;
        if(!screen.getId().equals(currentId)) {
            screen.setSameAsPrevious(isSameScreen(currentScreen, screen));
            currentScreen = screen;
            sendScreen(currentScreen);
        }
    }

    /**
     * Enables detection of popups, menus and dialogs
     */
    public static void setEnabled(boolean doEnable) {
        enabled.set(doEnable);
    }

    /**
     * Classes to be ignored during the screen detection
     *
     */
    public static void ignoreClasses(Class<?>... classes) {
        // Null or no classes clears the whole ignore set; otherwise names are added to those
        // already there, so calls accumulate.
        if (classes == null || classes.length == 0) {
            ignoredClassNames.clear();
        } else {
            for(Class<?> cl: classes) {
                ignoredClassNames.add(cl.getName());
            }
        }
    }

    private static boolean isIgnored(String className) {
        boolean result = ignoredClassNames.contains(className);

        // Logging happens only when the ignored class differs from the last one logged.
        if (result && !CommonUtils.isSameText(lastIgnoredClass, className)) {
            lastIgnoredClass = className;
            SdkLog.info("DeviceScreenObserverService", "Ignore screen with class: " + className);
        }

        return result;
    }

    private static boolean detectDrawerScreen(List<WindowInfo> windows) {
        if (windows.isEmpty()) {
            return false;
        }

        // DrawerLayout is looked up by name; when the class cannot be found, no drawer is
        // detected.
        Class<?> drawerClass = Reflect.findClass("androidx.drawerlayout.widget.DrawerLayout");
        if (drawerClass == null) {
            return false;
        }

        // looks for DrawerLayout view in the first window
        View firstWindow = windows.get(0).getView();
        // Only the first window is searched, and the drawer's own hasVisibleDrawer() decides
        // whether it counts as open.
        View drawerView = ViewFinder.findChildOfType(firstWindow, drawerClass);
        if (drawerView != null) {
            // if drawer is opened it returns true
            Object isOpened = Reflect.invokeMethod(drawerView, "hasVisibleDrawer");
            if (isOpened != null && (boolean) isOpened) {
                String className = drawerClass.getName();
                // The id joins the drawer class name and the view id; for example, view id 42
                // gives "androidx.drawerlayout.widget.DrawerLayout_42".
                String screenId = className + "_" + drawerView.getId();
                String title = null;

                ScreenInfo drawerScreen;
                if (currentScreen == null) {
                    drawerScreen = new ScreenInfo(screenId, title, className, DeviceScreenType.DRAWER_LAYOUT, TimeUtils.elapsedRealtime());
                    currentScreen = drawerScreen;

                    sendScreen(currentScreen);
                } else {
                    // When the drawer is already current, nothing is sent again, but true is still
                    // returned so fragment detection stays skipped while the drawer is open.
                    if (currentScreen.getId().equals(screenId)) {
                        return true;
                    }

                    drawerScreen = new ScreenInfo(screenId, title, className, DeviceScreenType.DRAWER_LAYOUT, TimeUtils.elapsedRealtime());
                    drawerScreen.setSameAsPrevious(isSameScreen(currentScreen, drawerScreen));
                    currentScreen = drawerScreen;

                    sendScreen(currentScreen);
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Checks screens contents using tick (curr_time - last_time <= 0.5s of datetime)
     *      - If function isOverlayScreen(current_screen) == isOverlayScreen(other_screen), then they're considered same.
     *      - Otherwise screens with the same class name are considered same.
     */
    private static boolean isSameScreen(ScreenInfo s1, ScreenInfo s2) {
        if(s1 == null || s2 == null) return false;

        // if tick is different less than 500 ms we think it's same screen
        long tick = s1.getTick();
        // Example: screens at ticks 1000 and 1300 differ by 300, so they match only if both or
        // neither are overlays; screens at 1000 and 3000 are compared by class name alone.
        long tickDiff = Math.abs(s2.getTick() - tick);
        if (tickDiff <= 500) {
            return isOverlayScreen(s1) == isOverlayScreen(s2);
        } else {
            return CommonUtils.isSameText(s1.getClassName(), s2.getClassName());
        }
    }

    /**
     * Can be used for updating current screen name in manually
     *
     * @param screenName Screen name
     */
    public static void setCustomScreen(String screenName) {
        if (!SdkConfig.isEnabled()) {
            return;
        }

        // The name's hashCode forms the synthetic class name, so equal names map to the same
        // class; a null or empty name uses 0.
        String className = "UserXCustomScreen-" + (TextUtils.isEmpty(screenName) ? 0 : screenName.hashCode());

        ScreenInfo screen;
        if (null == currentScreen){
            screen = new ScreenInfo(className, screenName, className, DeviceScreenType.ACTIVITY, TimeUtils.elapsedRealtime());
        } else {
            // With a current screen, the custom screen inherits its type and previous link; it is
            // always sent, even for a repeated name.
            screen = new ScreenInfo(className, screenName, className, currentScreen.getType(), currentScreen.getPrevious(), TimeUtils.elapsedRealtime());
        }
        screen.setCustom(true);

        screen.setSameAsPrevious(isSameScreen(currentScreen, screen));
        currentScreen = screen;

        sendScreen(currentScreen);
    }

    private static void detectPopupScreen(List<WindowInfo> windows) {
        // we can accept this in the case if we have more than one window
        if (windows.size() > 1) {
            // Only multi-window states are inspected; the first qualifying window decides the
            // type, title and view count.
            String title = null;
            String className = null;
            DeviceScreenType type = null;

            AtomicInteger totalViews = null;

            for (WindowInfo wi : windows) {
                Rect windowRect = wi.getRect();

                // Windows with a left or top edge at or below zero are skipped, so only inset
                // windows can count as a popup or dialog.
                if (windowRect.left <= 0 || windowRect.top <= 0) {
                    continue;
                }

                View windowView = wi.getView();

                // popup window, treated as a menu
                if (ViewFinder.isPopupView(windowView)) {
                    // The first popup sighting starts the debounce and ends the scan with no
                    // title, so nothing is sent on that pass. Example: first seen at 1000, a pass
                    // at 1150 reports the popup, while one at 1080 does not.
                    if (!isDebounceElapsed()) {
                        break;
                    }

                    totalViews = new AtomicInteger(0);
                    ViewFinder.countViews(windowView, totalViews);

                    className = "PopupMenu";
                    title = className;
                    type = DeviceScreenType.MENU;
                    break;
                } else {
                    // Other windows qualify as dialogs through their reflective mWindow field; the
                    // first TextView under the decor view gives the title, and a window without
                    // one is passed over.
                    Object val = Reflect.getFieldValue("mWindow", windowView);
                    if (val == null) {
                        continue;
                    }

                    Window w = (Window) val;
                    View decor = w.getDecorView();
                    if (decor == null) {
                        continue;
                    }

                    TextView textView = (TextView) ViewFinder.findChildOfType(decor, TextView.class);
                    if (textView != null) {
                        title = textView.getText().toString();

                        type = DeviceScreenType.MODAL;

                        totalViews = new AtomicInteger(0);
                        ViewFinder.countViews(decor, totalViews);

                        break;
                    }
                }
            }//end for() detect type of view

            // check if window is empty
            if(totalViews != null && totalViews.get() == 0) { return; }

            // The view count enters the id. For example, a dialog decor with 12 views gives
            // "AlertDialog_12" and a popup with 5 gives "Popup_5"; a window counting 0 views has
            // already returned above.
            String prefix = DeviceScreenType.MODAL == type ? "AlertDialog": "Popup";

            if (title != null) {
                String id = prefix + "_" + totalViews.get();

                ScreenInfo popupScreen;

                if (currentScreen == null) {
                    popupScreen = new ScreenInfo(id, title, id, type, TimeUtils.elapsedRealtime());
                    currentScreen = popupScreen;

                    sendScreen(currentScreen);
                }
                else {
                    if (currentScreen.getId().equals(id))
                        return;

                    // The popup links to the screen beneath the current overlay when there is one,
                    // otherwise to the current screen, so stacked popups keep pointing at the same
                    // underlying screen.
                    ScreenInfo previousScreen = currentScreen.getPrevious();
                    if (previousScreen == null) previousScreen = currentScreen;

                    popupScreen = new ScreenInfo(id, title, id, type, previousScreen, TimeUtils.elapsedRealtime());
                    popupScreen.setSameAsPrevious(isSameScreen(currentScreen, popupScreen));
                    currentScreen = popupScreen;

                    sendScreen(currentScreen);
                }
            }
        } else {
            // A single window means no popup: the debounce restarts, and the current screen
            // becomes a copy of its previous one (activity type if that has none) without being
            // sent; onWindowViews decides whether to send.
            lastMenuCheck = null;

            // fix screen path: activity -> fr1 -> window
            if (currentScreen != null && currentScreen.getPrevious() != null) {
                ScreenInfo previous = currentScreen.getPrevious();

                currentScreen = new ScreenInfo(previous.getId(), previous.getTitle(), previous.getClassName(), (previous.getType() == null ? DeviceScreenType.ACTIVITY : previous.getType()), TimeUtils.elapsedRealtime());
            }
        }
    }//end detectPopupScreen()


    //发送屏幕信息请求
    private static void sendScreen(ScreenInfo screen) {
        // Gson serialization here feeds only the log line.
        SdkLog.info("DeviceScreenObserverService", "screen changed: " + new Gson().toJson(screen));

        ActivityRequest activeRequest = AppState.getActivityRequest();
        // Without an activity request the screen remains current but nothing is stored.
        if (activeRequest == null) {
            SdkLog.info("DeviceScreenObserverService", "ActivityRequest is null!");
            return;
        }

        ScreenNameRequest request = new ScreenNameRequest(activeRequest.getUniqueId(), screen.getClassName(), screen.getTitle(),
                screen.getTick(), screen.getType(), screen.isCustom(), screen.isSameAsPrevious());

        // 更新本地存储的Activity
        String activeUserId = activeRequest.getUniqueId();
        // The request is appended under the activity's unique id, then the activity request itself
        // is saved.
        FileStore.appendScreenName(activeUserId, request);
        FileStore.saveActivity(activeRequest);
    }

    /**
     * To enable function to track fragments
     *
     */
    public static void setFragmentTracking(boolean doTrack) {
        trackFragments.set(doTrack);
    }

    public static boolean isDrawerOpen() {
        // Reads the tracked screen type, not the view, so it stays true until another screen
        // replaces the drawer.
        return currentScreen != null && DeviceScreenType.DRAWER_LAYOUT == currentScreen.getType();
    }

    //合并页面标题   (删除延迟的,只保留最近的那个)
    public static void mergeScreens(List<ScreenNameRequest> screens) {
        if (null == screens || screens.isEmpty() || 1 == screens.size()) {
            return;
        }

        // Sorting by tick puts the list in time order, which both passes below depend on.
        Collections.sort(screens, new Comparator<ScreenNameRequest>() {
            @Override
            public int compare(ScreenNameRequest s1, ScreenNameRequest s2) {
                return CommonUtils.compareLong(s1.getTick(), s2.getTick());
            }
        });

        List<ScreenNameRequest> remove = new ArrayList<ScreenNameRequest>();
        // Pass one: every other screen whose tick is 0 to 299 after a manual screen is dropped,
        // and that manual screen gets a class name from its title's hash. Example: a manual screen
        // at 1000 removes screens at 1000 through 1299, but not 1300 or 990.
        for(ScreenNameRequest s1: screens) {
            if(!s1.isManual()) continue;

            boolean hasRemoves = false;
            long tick1 = s1.getTick();
            for(ScreenNameRequest s2: screens) {
                long tick2 = s2.getTick();

                if(s1.equals(s2) || tick2 < tick1 || (tick2 - tick1) >= 300) continue;

                if(!hasRemoves) {
                    s1.setClassName("UserXCustomScreen-" + s1.getTitle().hashCode());
                    hasRemoves = true;
                }

                remove.add(s2);
            }
        }

        screens.removeAll(remove);
        // The first screen never replaces its predecessor, which also stops the backward search
        // below at index 0.
        screens.get(0).setReplaceWithPrevious(false);

        List<ScreenNameRequest> buffer = new ArrayList<ScreenNameRequest>();
        // Pass two walks backwards: a screen flagged to replace its previous one takes the tick of
        // the nearest earlier unflagged screen and stands in for it and any flagged screens
        // between. Example: A at 100, B at 200 flagged, C at 300 flagged collapse to C with tick
        // 100.
        for (int i=screens.size()-1; i >=0; i--) {
            ScreenNameRequest s1 = screens.get(i);

            if(s1.isReplaceWithPrevious()) {
                long time = -1;
                boolean breakLoop = false;

                int k = i - 1;
                while (breakLoop == false) {
                    ScreenNameRequest s2 = screens.get(k);

                    time = s2.getTick();
                    if(!s2.isReplaceWithPrevious()) {
                        break;
                    }

                    k--;
                    if(k < 0) { breakLoop = true; }
                }

                if(time > -1) {
                    s1.setTick(time);
                    buffer.add(0, s1);
                    // Setting i to k makes the loop's decrement skip the replaced screen at k.
                    i = k;
                }
            } else {
                buffer.add(0, s1);
            }
        }

        screens.clear();
        screens.addAll(buffer);
    }

    private static boolean isDebounceElapsed() {
        // The debounce start is never advanced here, so once more than 100 ms have passed since
        // the first sighting, every later check returns true until detectPopupScreen clears it.
        long now = System.currentTimeMillis();
        if (lastMenuCheck == null) {
            lastMenuCheck = new AtomicLong(now);
            return false;
        }

        return (now - lastMenuCheck.get()) > 100L;
    }

    /**
     * Some screens like modals or dialogs are overlaying current screen (menu, drawer)
     */
    private static boolean isOverlayScreen(ScreenInfo screen) {
        DeviceScreenType screenType = screen.getType();

        return DeviceScreenType.DRAWER_LAYOUT == screenType || DeviceScreenType.MENU == screenType || DeviceScreenType.MODAL == screenType;
    }

    private static boolean isModalOrMenuShown() {
        // Only dialogs and menus count, not drawers, and with detection disabled this is always
        // false.
        return enabled.get() ? currentScreen != null && (DeviceScreenType.MODAL == currentScreen.getType() || DeviceScreenType.MENU == currentScreen.getType()) : false;
    }

    //重置原有的屏幕名称
    public static void reset() {
        // Next detection starts without a current screen, so it has no previous link and no
        // same-screen comparison.
        currentScreen = null;
    }

}

/*
 * Renders the app's windows into one downscaled ARGB bitmap. captureScreenshot calls
 * captureBitmap, which runs renderToBitmaps on the main thread. renderToBitmaps sizes the bitmap,
 * then drawWindows draws each window through drawRoot and adds the keyboard block and watermark on
 * top. Each window comes from a Flutter frame, a PixelCopy of its Window, or its view tree; secure
 * windows are filled black and registered views are covered by black boxes. Google and Yandex map
 * views are overdrawn with snapshots fetched by reflection at a configured interval and cached in
 * static fields. Failures are logged or swallowed, so a capture yields null or a partly drawn
 * bitmap rather than throwing.
 */
package app.screen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import pro.userx.server.model.response.VideoQuality;

public class ScreenshotUtils {
    /**
     * Times of the last map snapshot requests in System.currentTimeMillis milliseconds; drawRoot
     * compares them against the AppState intervals to throttle requests.
     */
    private static long lastGoogleSnapshotTime;
    private static long lastYandexSnapshotTime;

    /**
     * Latest map snapshots, reused until a newer one replaces them; while one is null, the map
     * area keeps whatever the view tree drew.
     */
    private static Bitmap googleMapBitmap;
    private static Bitmap yandexMapBitmap;

    /**
     * Keyboard height threshold in pixels; zero means it has not been computed yet.
     */
    private static final AtomicInteger keyboardThreshold = new AtomicInteger(0);

    /**
     * PixelCopy reports its result on this thread: the render runs on the main thread and waits
     * there for the copy, so a listener posted to the main thread would only run after the wait.
     */
    private static HandlerThread pixelCopyThread;

    static Bitmap getGoogleMapBitmap() {
        return googleMapBitmap;
    }

    /**
     * Created once when the class loads and shared by every Google snapshot request; it stays null
     * when the Maps callback interface cannot be loaded.
     */
    private static Object googleSnapshotCallback = createSnapshotCallback();

    /**
     * Returns the Flutter renderer's current frame when the activity is a FlutterActivity;
     * otherwise, or on any reflection failure, it returns null. drawRoot draws this frame in place
     * of the window background and view tree.
     */
    private static Bitmap captureFlutterBitmap(final Activity activity) {
        try {
            Class<?> FlutterActivity = Reflect.findClass("io.flutter.embedding.android.FlutterActivity");
            Class<?> FlutterEngine = Reflect.findClass("io.flutter.embedding.engine.FlutterEngine");
            Class<?> FlutterRenderer = Reflect.findClass("io.flutter.embedding.engine.renderer.FlutterRenderer");

            if (FlutterActivity != null && FlutterActivity.isInstance(activity)) {
                Method getFlutterEngine = FlutterActivity.getDeclaredMethod("getFlutterEngine");

                // getFlutterEngine is looked up as a declared method of FlutterActivity itself, so
                // setAccessible lets it be called whatever its access modifier.
                getFlutterEngine.setAccessible(true);

                Object flutterEngine = getFlutterEngine.invoke(activity);
                Object flutterRenderer = FlutterEngine.getMethod("getRenderer").invoke(flutterEngine);
                return (Bitmap)FlutterRenderer.getMethod("getBitmap").invoke(flutterRenderer);
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    /**
     * Chooses the thread for rendering. From a non-main thread without syncDraw, it posts
     * renderToBitmaps to the main looper and blocks until it finishes; otherwise it renders on the
     * calling thread. The one-element array carries the result out of the Runnable.
     */
    private static Bitmap captureBitmap(final List<WindowInfo> rootViews,
                                        Activity activity,
                                        final boolean captureKeyboard,
                                        final boolean watermark,
                                        final VideoQuality videoQuality,
                                        final boolean syncDraw,
                                        final boolean detectDialog
    ) throws InterruptedException {
        final Bitmap[] bitmaps = new Bitmap[1];
        // A null activity falls back to ActivityUtils.getCurrentActivity; if that is null too,
        // nothing is rendered and null is returned.
        final Activity currentActivity = activity == null
                ? ActivityUtils.getCurrentActivity()
                : activity;

        if (currentActivity == null) {
            return bitmaps[0];
        }

        if (Looper.myLooper() != Looper.getMainLooper() && !syncDraw) {
            final WebView webView = ViewUtils.findWebView(currentActivity);

            if (webView != null) {
                // The WebView is prepared on the calling thread, before the main-thread render is
                // posted.
                ViewUtils.prepareWebView(webView);
            }

            final CountDownLatch latch = new CountDownLatch(1);
            final Activity capturedActivity = currentActivity;

            // drawing has to happen on the main thread, the caller waits for it
            new Handler(AppState.getContext().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        renderToBitmaps(rootViews, capturedActivity, bitmaps, videoQuality, captureKeyboard, watermark, detectDialog);
                    } catch (Throwable ignored) {
                    } finally {
                        latch.countDown();
                    }
                }
            });
            // There is no timeout, so this thread waits as long as the main thread takes to reach
            // the Runnable. The finally above counts down even when rendering throws, so a failed
            // render still releases the wait.
            latch.await();
        } else {
            try {
                renderToBitmaps(rootViews, currentActivity, bitmaps, videoQuality, captureKeyboard, watermark, detectDialog);
            } catch (Throwable ignored) {
            }
        }
        // This is null if rendering threw before the bitmap was created; otherwise it is the
        // bitmap, possibly only partly drawn.
        return bitmaps[0];
    }

    /**
     * Treats the keyboard as visible when the root view's height exceeds the visible display
     * frame's height by more than the threshold. Example: a 2400 px root with a 1500 px frame
     * gives 900; with a threshold of 275 that returns visible(900, 2400, width). captureKeyboard
     * false, a null activity or a missing content view all give hidden.
     */
    private static KeyboardInfo getKeyboardInfo(final Activity activity, final boolean captureKeyboard) {
        KeyboardInfo options;

        if (captureKeyboard && activity != null) {
            if (keyboardThreshold.get() == 0) {
                // The threshold is computed once from 100 dp and never reset, so it keeps the
                // density of the first activity seen.
                keyboardThreshold.set(Math.round(DeviceInfo.dpToPx(activity, 100.0F)));
            }

            View activityView = ActivityUtils.getContentView(activity);
            if (activityView != null) {
                Rect r = new Rect();
                activityView.getWindowVisibleDisplayFrame(r);
                View rootView = activityView.getRootView();
                int screenHeight = rootView.getHeight();
                int keyboardHeight = screenHeight - r.height();
                if (keyboardHeight > keyboardThreshold.get()) {
                    options = KeyboardInfo.visible(keyboardHeight, screenHeight, rootView.getWidth());
                } else {
                    options = KeyboardInfo.hidden();
                }
            } else {
                options = KeyboardInfo.hidden();
            }
        } else {
            options = KeyboardInfo.hidden();
        }
        return options;
    }

    /**
     * Draws a translucent gray band 50 px high across the top, with the formatted current time in
     * white over it. The canvas is scaled by 1/scale, so these coordinates are screen pixels that
     * shrink with the bitmap.
     */
    private static void drawWatermark(Bitmap bitmap, float scale) {
        Canvas c = new Canvas(bitmap);
        c.scale(1f / scale, 1f / scale);

        Paint paintBlock = new Paint();
        paintBlock.setStyle(Paint.Style.FILL);
        paintBlock.setColor(Color.GRAY);
        paintBlock.setAlpha(150);

        c.drawRect(0, 0, DeviceInfo.getScreenWidth(), 50f,
                paintBlock);

        Paint paintText = new Paint();
        paintText.setColor(Color.WHITE);
        paintText.setTextSize(40f);
        // The text starts 250 px left of the screen centre, at baseline 40, inside the 50 px band.
        c.drawText(TimeUtils.formatNow(), DeviceInfo.getScreenWidth() / 2 - 250, 40, paintText);
    }

    /**
     * Walks the tree depth first. On reaching the map view, matched by the configured id or by
     * reference, it draws the cached snapshot at the view's window position and sets mapContainer.
     * Shown views visited after that are redrawn whole at their window positions, so views later
     * in drawing order cover the snapshot again; views before the map are only walked, not drawn.
     */
    private static void drawGoogleMapSnapshot(View view, View googleMap, AtomicBoolean mapContainer, Canvas bitmapCanvas) {
        // View.NO_ID is -1, so a view without an id never matches the configured id.
        if (((view.getId() == AppState.getGoogleMapViewId() && view.getId() != -1) || view == googleMap)
                && googleMapBitmap != null) {
            Paint paintBlock = new Paint();
            paintBlock.setStyle(Paint.Style.FILL);
            paintBlock.setColor(Color.YELLOW);

            int[] location = new int[2];
            view.getLocationInWindow(location);
            // The snapshot is drawn at its own pixel size, not stretched to the view's bounds.
            bitmapCanvas.drawBitmap(googleMapBitmap, location[0], location[1], null);

            mapContainer.set(true);
        } else if (view.isShown()) {
            if (mapContainer.get()) {
                int[] location = new int[2];
                view.getLocationInWindow(location);
                bitmapCanvas.save();
                bitmapCanvas.translate(location[0], location[1]);
                // The translation puts the view at its window offset; save and restore keep it
                // from reaching later draws.
                view.draw(bitmapCanvas);
                bitmapCanvas.restore();
            }

            if (view instanceof ViewGroup && !mapContainer.get()) {
                ViewGroup viewGroup = (ViewGroup) view;

                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    drawGoogleMapSnapshot(viewGroup.getChildAt(i), googleMap, mapContainer, bitmapCanvas);
                }
            }
        }
    }

    /**
     * Covers a registered view with a filled black rectangle at its window position. This happens
     * only when the view is shown, attached, and in the same window as rootWindow; otherwise it is
     * skipped for this window.
     */
    private static void drawViewOutline(WindowInfo rootWindow, View v, Canvas c) {
        if (!v.isShown() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !v.isAttachedToWindow())) {
            return;
        }

        View rootView = rootWindow.getView();
        // Window ids are compared only from API 18 and only when both are non-null; in every other
        // case the view is drawn whatever window it is in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && (v.getWindowId() != null && rootView.getWindowId() != null)) {
            if (!v.getWindowId().equals(rootView.getWindowId())) {
                return;
            }
        }

        Rect bounds = rootWindow.getRect();

        int[] location = new int[2];
        v.getLocationInWindow(location);
        Rect box = new Rect(location[0], location[1], location[0]
                + v.getWidth(), location[1] + v.getHeight());

        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int taskBarSize = Math.max(bounds.top - r.top, bounds.bottom - r.bottom);
        if (taskBarSize > 100) {
            int dHeight = box.bottom - box.top;
            box.top = location[1];
            box.bottom = location[1] + dHeight;
        }

        c.drawRect(box, PaintCache.getFillPaint());
    }

    /**
     * Paints a full-width black block of the keyboard's height against the bottom edge, labelled
     * "Keyboard". Example: width 1080, height 2400 and keyboard 900 give a block from y 1500 to
     * 2400, with the text at x 440, y 2000. These are screen pixels because of the 1/scale
     * scaling.
     */
    private static void drawKeyboard(KeyboardInfo keyboardInfo, Bitmap bitmap, float scale) {
        if (!keyboardInfo.isVisible()) {
            return;
        }

        Canvas c = new Canvas(bitmap);
        c.scale(1f / scale, 1f / scale);

        int width = keyboardInfo.getWidth();
        int height = keyboardInfo.getHeight();

        c.drawRect(0, height - keyboardInfo.getKeyboardHeight(),
                width, height, PaintCache.getKeyboardPaint());

        c.drawText("Keyboard", width / 2 - 100,
                height - height / 6, PaintCache.getTextPaint());
    }

    /**
     * Draws the windows in list order, so later windows land on top of earlier ones, then adds the
     * keyboard block and watermark over all of them. Returns true if at least one drawRoot
     * succeeded.
     */
    private static boolean drawWindows(final Activity activity,
                                       final List<WindowInfo> rootViews,
                                       final Bitmap bitmap,
                                       final KeyboardInfo keyboardInfo,
                                       final boolean watermark,
                                       final float scale, boolean detectDialog, Bitmap flutterBitmap) {
        int i = 0;
        boolean wasDrawn = false;
        for (WindowInfo root : rootViews) {
            boolean isDialog = false;

            if (detectDialog) {
                // The owning Window is read reflectively from the root view's mWindow field. When
                // the root is an inner class of its window, it comes instead from the
                // enclosing-instance field this$0.
                Object window = Reflect.getFieldValue("mWindow", root.getView());

                if (window == null) {
                    window = Reflect.getFieldValue("this$0", root.getView());
                }
                // windows flagged as secure are blacked out instead of drawn
                if (window instanceof Window) {
                    WindowManager.LayoutParams layoutParams = ((Window) window).getAttributes();
                    isDialog = (layoutParams.flags & WindowManager.LayoutParams.FLAG_SECURE)
                            == WindowManager.LayoutParams.FLAG_SECURE;
                }
            }
            // Only the first window counts as the root for ViewUtils.drawOverlay.
            wasDrawn |= drawRoot(activity, root, bitmap, scale, isDialog, flutterBitmap, i == 0);
            i++;
        }

        drawKeyboard(keyboardInfo, bitmap, scale);

        if (watermark) {
            drawWatermark(bitmap, scale);
        }
        return wasDrawn;
    }

    /**
     * Draws one window into the shared bitmap at its screen offset, scaled down by scale. A secure
     * window becomes a black box. Otherwise the content is the Flutter frame, or the background
     * plus either a PixelCopy or the view tree, followed by the overlay, outlines and map
     * snapshots. Returns false, after logging, when anything throws.
     */
    private static boolean drawRoot(Activity activity,
                                    WindowInfo windowInfo,
                                    Bitmap bitmap,
                                    float scale,
                                    boolean isDialog,
                                    Bitmap flutterBitmap,
                                    boolean isRoot) {

        boolean success;

        try {
            // A dimming window first darkens everything already drawn with black at dimAmount
            // opacity; for example, 0.6 gives alpha 153.
            if ((windowInfo.getLayoutParams().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) ==
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND) {
                new Canvas(bitmap).drawARGB((int) (255f * windowInfo.getLayoutParams().dimAmount), 0, 0, 0);
            }
            int[] location = new int[2];
            windowInfo.getView().getLocationInWindow(location);

            Canvas c = new Canvas(bitmap);
            // Translation comes before the scale, so it is divided by scale here while later
            // drawing uses screen pixels. Example: a window top of 100 with view offset 0 and
            // scale 4.32 starts 23 px down in the bitmap.
            c.translate(windowInfo.getRect().left / scale,
                    (windowInfo.getRect().top + location[1]) / scale);
            c.scale(1f / scale, 1f / scale);

            // A secure window is drawn only as a black rectangle over its view, so none of its
            // content, overlay, outlines or maps reach the bitmap.
            if (isDialog) {
                c.drawRect(location[0] + windowInfo.getView().getWidth(),
                        windowInfo.getView().getHeight() + location[1],
                        location[0], location[1], PaintCache.getFillPaint());
            } else {
                // Below Android O the view tree is always drawn, since PixelCopy from a Window
                // needs API 26.
                boolean recordViewTree = AppState.isRecordViewTree()
                        || (Build.VERSION.SDK_INT < Build.VERSION_CODES.O);

                // The Flutter frame replaces both background and view tree, and the same frame is
                // used for every non-secure window.
                if (flutterBitmap != null) {
                    c.drawBitmap(flutterBitmap, 0, 0, null);
                } else {
                    final Drawable windowBackground = windowInfo.getView().getBackground();
                    if (windowBackground != null) {
                        windowBackground.draw(c);
                    }

                    if ((!recordViewTree && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O))) {
                        Window window = (Window)
                                Reflect.getFieldValue("mWindow", windowInfo.getView());

                        if (window != null) {
                            try {
                                // The copy target uses the measured size; when that is still 0,
                                // the window rect's right and bottom are used instead.
                                int width = windowInfo.getView().getMeasuredWidth();
                                int height = windowInfo.getView().getMeasuredHeight();
                                if (width == 0 || height == 0) {
                                    width = windowInfo.getRect().right;
                                    height = windowInfo.getRect().bottom;
                                }

                                Bitmap mirror = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888, true);
                                // Recorded before the request so that a later change in the pixels
                                // can be detected.
                                final int generationId = mirror.getGenerationId();
                                final CountDownLatch latch = new CountDownLatch(1);
                                // The thread is created on first use and reused by later captures.
                                if (pixelCopyThread == null) {
                                    pixelCopyThread = new HandlerThread("PixelCopy");
                                    pixelCopyThread.start();
                                }

                                PixelCopy.request(window, mirror, new PixelCopy.OnPixelCopyFinishedListener() {
                                    @Override
                                    public void onPixelCopyFinished(int copyResult) {
                                        latch.countDown();
                                    }
                                }, new Handler(pixelCopyThread.getLooper()));

                                // an unchanged generation id means the copy did not arrive, so the view tree is drawn
                                if (mirror.getGenerationId() <= generationId) {
                                    // Waits at most 50 ms; after that, the generation id alone
                                    // decides whether the copy is used.
                                    latch.await(50, TimeUnit.MILLISECONDS);
                                    if (mirror.getGenerationId() == generationId) {
                                        recordViewTree = true;
                                    }
                                }
                                if (!recordViewTree) {
                                    c.drawBitmap(mirror, 0, 0, null);
                                }
                                // mirror is recycled on both paths, after it has been drawn or
                                // discarded.
                                mirror.recycle();
                            } catch (Exception e) {
                                // Any failure in the copy path falls back to drawing the view
                                // tree.
                                recordViewTree = true;
                            }
                        } else {
                            // No Window could be read from the view, so the view tree is drawn.
                            recordViewTree = true;
                        }
                    }

                    if (recordViewTree) {
                        windowInfo.getView().draw(c);
                    }
                }

                // Overlay, outlines and map snapshots come after the content so that they sit on
                // top of it.
                ViewUtils.drawOverlay(activity, isRoot, location, c);

                // Registered views are held weakly; views already collected are skipped.
                for (WeakReference<View> wv : AppState.getOutlinedViews()) {
                    View v = wv.get();

                    if (v != null) {
                        drawViewOutline(windowInfo, v, c);
                    }
                }
                long currentTimeMillis = System.currentTimeMillis();

                // Map snapshots are composed only when the view tree was drawn.
                if (recordViewTree) {
                    View googleProvider = AppState.getGoogleMapView();

                    if (AppState.isGoogleMapEnabled()) {
                        if (AppState.getGoogleMapViewId() != -1 || googleProvider != null) {
                            // A new snapshot is requested only when the interval has passed and
                            // the map is visible; otherwise the cached bitmap is drawn. The Google
                            // snapshot arrives later through googleSnapshotCallback, so this frame
                            // can still show the previous one.
                            if (currentTimeMillis - lastGoogleSnapshotTime > AppState.getGoogleMapSnapshotInterval()) {
                                if (containsVisibleView(windowInfo.getView(), googleProvider)) {
                                    requestGoogleSnapshot();
                                    lastGoogleSnapshotTime = System.currentTimeMillis();
                                }
                            }
                            drawGoogleMapSnapshot(windowInfo.getView(), googleProvider, new AtomicBoolean(false), c);
                        }
                    }
                }

                if (recordViewTree) {
                    View yandexProvider = AppState.getYandexMapView();
                    if (yandexProvider != null) {
                        if (AppState.isYandexMapEnabled()) {
                            // getScreenshot runs synchronously, so a new Yandex snapshot is drawn
                            // in this same pass; unlike the Google branch, the map view itself
                            // must be non-null.
                            if (currentTimeMillis - lastYandexSnapshotTime > AppState.getYandexMapSnapshotInterval()) {
                                if (containsVisibleView(windowInfo.getView(), yandexProvider)) {
                                    requestYandexSnapshot();
                                    lastYandexSnapshotTime = System.currentTimeMillis();
                                }
                            }
                            drawYandexMapSnapshot(windowInfo.getView(), yandexProvider, new AtomicBoolean(false), c);
                        }
                    }
                }
            }

            success = true;
        } catch (Throwable t) {
            // Whatever this window drew before the throw stays in the bitmap.
            success = false;
            SdkLog.error(">>>>drawRootToBitmap", t);
        }

        return success;
    }

    /**
     * Searches the tree depth first for the map view, matched by the configured Google map id or
     * by reference, and stops at the first match. It reports whether that view is shown with a
     * visible on-screen rectangle.
     */
    private static boolean containsVisibleView(View groupView, View targetView) {
        boolean result = false;

        if ((groupView.getId() == AppState.getGoogleMapViewId() && groupView.getId() != -1) || groupView == targetView) {
            Rect r = new Rect();

            // getGlobalVisibleRect returns false when the view is fully clipped, so a hidden map
            // triggers no snapshot request.
            return groupView.isShown() && groupView.getGlobalVisibleRect(r);
        } else if (groupView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) groupView;

            for (int i = 0; !result && i < viewGroup.getChildCount(); i++) {
                result = containsVisibleView(viewGroup.getChildAt(i), targetView);
            }
        }

        return result;
    }

    /**
     * Returns the rendered bitmap. It returns null when there is no activity or the waiting thread
     * is interrupted; render failures are swallowed further down. hasDialog switches on the
     * blacking out of secure windows.
     */
    public static Bitmap captureScreenshot(final List<WindowInfo> rootViews,
                                           Activity activity,
                                           final boolean captureKeyboard,
                                           final boolean watermark,
                                           final VideoQuality videoQuality,
                                           final boolean syncDraw,
                                           final boolean hasDialog
    ) {

        Bitmap bitmap;
        try {
            bitmap = captureBitmap(rootViews, activity, captureKeyboard, watermark, videoQuality, syncDraw, hasDialog);
        } catch (final Throwable ignored) {
            SdkLog.debug("ScreenshotUtils", "Unable to take screenshot to bitmap of activity " + ignored.getMessage());
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Implements the Maps SnapshotReadyCallback interface with a dynamic proxy, since that
     * interface is only reachable by reflection. onSnapshotReady stores its bitmap argument in
     * googleMapBitmap for the next drawGoogleMapSnapshot; any other call returns null.
     */
    private static Object createSnapshotCallback() {
        Object callback = null;

        try {
            final Class<?> callbackClass = Reflect.findClass("com.google.android.gms.maps.GoogleMap$SnapshotReadyCallback");
            callback = Proxy.newProxyInstance(callbackClass.getClassLoader(),
                    new Class[]{callbackClass},
                    new InvocationHandler() {

                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            Object returnValue = null;

                            try {
                                if (method.getName().equals("onSnapshotReady")) {
                                    returnValue = args[0];
                                    googleMapBitmap = (Bitmap) returnValue;
                                }
                            } catch (Exception e) {
                                SdkLog.debug(">>>>>>in", e.toString() + "<");
                            }

                            SdkLog.debug(">>>>>>in", getGoogleMapBitmap() + "int");

                            return returnValue;
                        }
                    });
        } catch (Throwable ignored) {
        }
        // Null if the interface cannot be loaded or the proxy cannot be built.
        return callback;
    }

    /**
     * Same walk as drawGoogleMapSnapshot, except that the map view is matched by reference only.
     */
    private static void drawYandexMapSnapshot(View multiTouchView, View yandexMap, AtomicBoolean mapContainer, Canvas bitmapCanvas) {
        if (multiTouchView == yandexMap && yandexMapBitmap != null) {
            Paint paintBlock = new Paint();
            paintBlock.setStyle(Paint.Style.FILL);
            paintBlock.setColor(Color.YELLOW);

            int[] location = new int[2];
            multiTouchView.getLocationInWindow(location);
            bitmapCanvas.drawBitmap(yandexMapBitmap, location[0], location[1], null);

            mapContainer.set(true);
        } else if (multiTouchView.isShown()) {
            if (mapContainer.get()) {
                int[] location = new int[2];
                multiTouchView.getLocationInWindow(location);
                bitmapCanvas.save();
                bitmapCanvas.translate(location[0], location[1]);

                // draws the view into the canvas
                multiTouchView.draw(bitmapCanvas);
                bitmapCanvas.restore();
            }

            if (multiTouchView instanceof ViewGroup && !mapContainer.get()) {
                ViewGroup vg = (ViewGroup) multiTouchView;

                for (int i = 0; i < vg.getChildCount(); i++) {
                    drawYandexMapSnapshot(vg.getChildAt(i), yandexMap, mapContainer, bitmapCanvas);
                }
            }
        }
    }

    /**
     * Sizes the output from the largest right and bottom edges among the windows, scales it down,
     * then draws everything into it.
     */
    private static void renderToBitmaps(List<WindowInfo> rootViews, Activity activity, Bitmap[] bitmaps, VideoQuality videoQuality, boolean captureKeyboard, boolean watermark, boolean hasDialog) {
        if (activity == null) {
            return;
        }

        // With no windows given, they are looked up from the activity through ViewFinder.
        if (rootViews == null || rootViews.isEmpty()) {
            rootViews = ViewFinder.findWindows(activity);
        }

        int maxWidth = Integer.MIN_VALUE;
        int maxHeight = Integer.MIN_VALUE;

        for (WindowInfo root : rootViews) {
            if (root.getRect().right > maxWidth) {
                maxWidth = root.getRect().right;
            }

            if (root.getRect().bottom > maxHeight) {
                maxHeight = root.getRect().bottom;
            }
        }
        // scale is the smaller of width/250 and the quality value, so the bitmap ends up about 250
        // px wide or wider. Example: width 1080 gives ratio 4.32. With quality 2, scale is 2 and a
        // 1080x2400 screen yields 540x1200; with quality 6, scale is 4.32 and the bitmap is
        // 250x555.
        float ratio = (float) (maxWidth * 1.0 / 250);
        float scale = Math.min(ratio, videoQuality.getValue());
        bitmaps[0] = Bitmap.createBitmap((int) ((float) maxWidth / scale),
                (int) ((float) maxHeight / scale),
                Bitmap.Config.ARGB_8888);

        // The Flutter frame and keyboard state are taken once and shared by every window.
        final Bitmap providedFlutterBitmap = captureFlutterBitmap(activity);
        final KeyboardInfo keyboardInfo = getKeyboardInfo(activity, captureKeyboard);
        drawWindows(activity, rootViews, bitmaps[0], keyboardInfo, watermark, scale, hasDialog, providedFlutterBitmap);
    }

    /**
     * Calls GoogleMap.snapshot on the map held by AppState, with the shared callback and the
     * previous snapshot as arguments; the new bitmap arrives later through the callback.
     */
    private static void requestGoogleSnapshot() {
        try {
            final Class<?> callbackClass = Reflect.findClass("com.google.android.gms.maps.GoogleMap$SnapshotReadyCallback");

            Class<?> googleMap = Reflect.findClass("com.google.android.gms.maps.GoogleMap");
            Method snapshot = googleMap.getDeclaredMethod("snapshot", callbackClass, Bitmap.class);

            snapshot.invoke(AppState.getGoogleMap(), googleSnapshotCallback, googleMapBitmap);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Reads the Yandex map's screenshot synchronously through MapView.getScreenshot and stores it
     * in yandexMapBitmap. If the call throws, the previous snapshot stays in place.
     */
    private static void requestYandexSnapshot() {
        try {
            Class<?> mapView = Reflect.findClass("com.yandex.mapkit.mapview.MapView");
            Method getScreenshot = mapView.getDeclaredMethod("getScreenshot");
            yandexMapBitmap = (Bitmap) getScreenshot.invoke(AppState.getYandexMapView());
        } catch (java.lang.Exception ignored) {
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }
}

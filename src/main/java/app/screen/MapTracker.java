/*
 * Holds one process-wide map capture setup in static fields: a Google map given by fragment,
 * MapView or container id, and a Yandex MapView, each with a delay and an enabled flag. The static
 * setters check types by class name through reflection, so the map libraries are needed only at
 * runtime. Each setter clears its enabled flag before validating. The singleton from getInstance
 * exposes the same static state through instance getters, and getMapView picks the view to capture
 * from whichever weak reference is set.
 */
package app.screen;

import android.view.View;

import java.lang.ref.WeakReference;

import pro.userx.SdkConfig;

public class MapTracker extends SdkConfig {

    /**
     * Weak references let a destroyed view or fragment be collected; get then returns null, which
     * getMapView passes through.
     */
    private static WeakReference<Object> mapViewRef;
    private static WeakReference<Object> supportMapFragmentRef;

    /**
     * Held strongly; setGoogleMap and setGoogleMapById assign it before validation, so it is
     * replaced even when googleEnabled ends up false.
     */
    private static Object googleMap;
    private static Object yandexMapView;
    private static MapTracker instance;
    /**
     * -1 means no container; setGoogleMapById enables tracking only for a value above -1.
     */
    private static int containerId = -1;

    /**
     * Both delays default to 1000 and are overwritten by every setter call, even one that fails
     * validation.
     */
    private static long googleDelay = 1000;
    private static long yandexDelay = 1000;

    private static boolean googleEnabled;
    private static boolean yandexEnabled;

    /**
     * provide the reference to a fragment containing the GoogleMap
     *
     * @param supportMapFragment supportMapFragment
     * @param googleMap          googleMap
     * @param delay              delay
     */
    public static void setGoogleMap(Object supportMapFragment, Object googleMap, long delay) {
        MapTracker.googleMap = googleMap;
        googleDelay = delay;
        // Cleared before the checks, so a failed call also disables any Google tracking set up
        // earlier.
        googleEnabled = false;
        if (supportMapFragment != null && googleMap != null) {
            Class mapClass = googleMap.getClass();
            Class supportMapFragmentClass = Reflect.findClass("com.google.android.gms.maps.SupportMapFragment");
            // The map must be exactly GoogleMap by class name, so a subclass fails, while the
            // fragment check uses isInstance and so accepts SupportMapFragment subclasses.
            if (mapClass.getName().equals("com.google.android.gms.maps.GoogleMap") && supportMapFragmentClass != null && supportMapFragmentClass.isInstance(supportMapFragment)) {
                googleEnabled = true;
                supportMapFragmentRef = new WeakReference<>(supportMapFragment);
                mapViewRef = null;
            } else {
                SdkLog.warn("googleMap must be of type GoogleMap or supportMapFragment must be of type SupportMapFragment");
            }
        } else {
            SdkLog.warn("supportMapFragment is null or googleMap is null");
        }
    }

    /**
     * set yandex map view
     *
     * @param yandexMapView yandexMapView
     * @param delay         delay
     */
    public static void setYandexMapView(Object yandexMapView, long delay) {
        yandexDelay = delay;
        yandexEnabled = false;
        Class mapViewClass = Reflect.findClass("com.yandex.mapkit.mapview.MapView");
        // The field is replaced only on success, so an invalid argument leaves the previous Yandex
        // view in place but disabled.
        if (mapViewClass != null && mapViewClass.isInstance(yandexMapView)) {
            MapTracker.yandexMapView = yandexMapView;
            yandexEnabled = true;
        } else {
            SdkLog.warn("yandexMapView must be of type MapView");
        }
    }

    /**
     * Retrieve the fragment's view if the supportMapFragment is resumed
     *
     * @param supportMapFragment supportMapFragment
     * @return fragment view
     */
    private static View getSupportMapFragmentView(Object supportMapFragment) {
        if (supportMapFragment == null) {
            return null;
        }
        try {
            Class supportMapFragmentClass = Class.forName("com.google.android.gms.maps.SupportMapFragment");
            // The view is returned only while the fragment is resumed; any reflection failure,
            // such as the class being absent, is printed and gives null.
            boolean isResumed = (Boolean) supportMapFragmentClass.getMethod("isResumed").invoke(supportMapFragment);
            if (isResumed) {
                return (View) supportMapFragmentClass.getMethod("getView").invoke(supportMapFragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @return MapTracker
     */
    public static MapTracker getInstance() {
        if (instance == null) {
            // Double-checked creation under the class lock; all state is static, so every caller
            // sees the same configuration through the instance.
            synchronized (MapTracker.class) {
                if (instance == null) {
                    instance = new MapTracker();
                }
            }
        }
        return instance;
    }

    /**
     * provide the reference to a view containing the GoogleMap view
     *
     * @param googleMapView googleMapView
     * @param delay         delay
     */
    public static void setGoogleMapView(Object googleMapView, long delay) {
        googleDelay = delay;
        googleEnabled = false;
        Class mapView = Reflect.findClass("com.google.android.gms.maps.MapView");
        if (mapView != null && mapView.isInstance(googleMapView)) {
            // The GoogleMap is read from the MapView's field named map; a null result leaves
            // tracking disabled with no warning and keeps any earlier mapViewRef.
            if ((MapTracker.googleMap = Reflect.getFieldValue("map", googleMapView)) != null) {
                googleEnabled = true;
                mapViewRef = new WeakReference<>(googleMapView);
            }
        } else {
            SdkLog.warn("googleMapView must be of type MapView");
        }
    }

    /**
     * provide this library with the container id used to display the mapView
     *
     * @param containerId containerId
     * @param googleMap   googlemap
     * @param delay       delay
     */
    public static void setGoogleMapById(int containerId, Object googleMap, long delay) {
        MapTracker.containerId = containerId;
        MapTracker.googleMap = googleMap;
        googleDelay = delay;
        googleEnabled = false;
        // This path stores neither reference, so getMapView keeps returning whatever an earlier
        // setter left.
        if (containerId > -1 && googleMap != null) {
            if (googleMap.getClass().getName().equals("com.google.android.gms.maps.GoogleMap")) {
                googleEnabled = true;
            } else {
                SdkLog.warn("googleMap must be of type GoogleMap");
            }
        } else {
            SdkLog.warn("containerId is not valid or googleMap is null");
        }
    }

    public Object getGoogleMap() {return googleMap;}

    public int getContainerId() {return containerId;}

    public View getMapView() {
        // A MapView reference takes precedence; setGoogleMap clears one set earlier.
        if (mapViewRef != null) { // MapView
            // Returns null once the view has been collected, with no fallback to the fragment.
            return (View) mapViewRef.get();
        } else if (supportMapFragmentRef != null) { // SupportMapFragment
            Object fragment = supportMapFragmentRef.get();
            return getSupportMapFragmentView(fragment);
        }
        return null;
    }

    public long getGoogleDelay() {return googleDelay;}

    public Object getYandexMapView() {return yandexMapView;}

    public long getYandexDelay() {return yandexDelay;}

    public boolean isGoogleEnabled() {return googleEnabled;}

    public boolean isYandexEnabled() {return yandexEnabled;}

}

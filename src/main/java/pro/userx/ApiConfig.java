package pro.userx;

import java.io.File;

import app.screen.AppState;

/**
 * Where the SDK keeps its records and where it sends them. The server's base URL is a setting:
 * the system property "userx.server.url" (for example http://127.0.0.1:8080/), or setServerUrl.
 * With no setting the URL is empty and uploads fail without a network call.
 */
public class ApiConfig {

    private static volatile String serverUrl = System.getProperty("userx.server.url", "");

    public static void setServerUrl(String url) {
        serverUrl = url == null ? "" : (url.endsWith("/") || url.isEmpty() ? url : url + "/");
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    /**
     * Crash, icon and app event uploads. The key does not choose another host here.
     */
    public static String getCloudUrl(String apiKey) {
        return serverUrl;
    }

    /**
     * Session uploads.
     */
    public static String getConsoleUrl(String apiKey) {
        return serverUrl;
    }

    public static String getStoragePath() {
        return new File(AppState.getContext().getFilesDir(), "userx").getPath();
    }

    public static String getDataPath() {
        return getStoragePath() + "/data";
    }

    public static String getImagesPath() {
        return getStoragePath() + "/images";
    }
}

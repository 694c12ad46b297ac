/*
 * Orientation stored with each per-session event: portrait or landscape.
 */
package pro.userx.server.model.request;

import androidx.annotation.Keep;

public enum ScreenOrientation {
    @Keep PORTRAIT,
    @Keep LANDSCAPE
}

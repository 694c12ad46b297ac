package pro.userx.server.model.request;

import androidx.annotation.Keep;

/**
 * Other analytics services whose user ids a session can be linked to (see AnalyticsInit).
 */
public enum ThirdPartyId {
    @Keep CRASHLYTICS,
    @Keep GOOGLE_ANALYTICS
}

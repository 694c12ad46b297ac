package pro.userx;

/**
 * Switch for the whole SDK: while it is off, screens and crashes are not recorded.
 */
public class SdkConfig {

    private static volatile boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        SdkConfig.enabled = enabled;
    }
}

/*
 * Records uncaught exceptions to local storage and then hands them to the handler that was current
 * before. install puts in a default uncaught-exception handler that calls reportCrash. reportCrash
 * first clears the activity pause time through AppState's lifecycle callbacks. Then, only when
 * capture and the SDK are both enabled, it saves a crash record holding the stack trace and this
 * process's id. With a current activity request the crash is filed under that request's unique id
 * and the request is saved too; otherwise it goes under ActivityUtils.getActivityId().
 */
package app.screen;

import android.util.Log;

import java.util.UUID;

import pro.userx.SdkConfig;
import pro.userx.server.model.request.ActivityRequest;
import pro.userx.server.model.request.SingleCrashRequest;

public class CrashReporter {

    /**
     * Created once per class load, so all crashes recorded in one process share this id.
     */
    private static final String processId = UUID.randomUUID().toString();

    /**
     * The handler that was current when installHandler ran; reportCrash forwards every crash to
     * it.
     */
    private static Thread.UncaughtExceptionHandler defaultHandler;

    public static String getProcessId() {
        return processId;
    }

    public static void install() {
        installHandler();
    }

    private static void reportCrash(Thread thread, Throwable throwable) {
        try {

            try {
                AppState applog = AppState.getInstance();
                // when a crash happens, clear the activity pause time immediately
                if (applog != null && applog.getLifecycleCallbacks() != null) {
                    applog.getLifecycleCallbacks().clearActivityPauseTime();
                }
                else {
                    SdkLog.warn("ExceptionHandlerService", "Unable to clearActivityPauseTime: Applog or callback is null!");
                }
            }
            catch (Exception e) {
                SdkLog.error("ExceptionHandlerService", "Unable to clearActivityPauseTime!", e);
            }

            if (AppState.isCaptureEnabled() && SdkConfig.isEnabled()) {
                SdkLog.error("ExceptionHandlerService", "Handled uncaught exception!", throwable);

                ActivityRequest current = AppState.getActivityRequest();
                if (current == null) {
                    SdkLog.info("ExceptionHandlerService", "activity request is null");
                    FileStore.saveCrash(ActivityUtils.getActivityId(), new SingleCrashRequest(
                        Log.getStackTraceString(throwable),
                        processId,
                        null
                    ), false);
                } else {
                    SdkLog.info("ExceptionHandlerService", "has activity request");

                    String activityUniqueId = current.getUniqueId();

                    FileStore.saveCrash(activityUniqueId, new SingleCrashRequest(
                        Log.getStackTraceString(throwable),
                        processId,
                        activityUniqueId
                    ), true);

                    // Fetched again rather than reusing current, so it saves whatever request
                    // AppState holds at this point.
                    FileStore.saveActivity(AppState.getActivityRequest());
                }
            }

        } catch (Throwable t) {
            // catch all crash reporting problem
        } finally {
            // Chaining lets the previous handler's behavior run after saving, also when saving
            // threw. A null previous handler is skipped.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, throwable);
            }
        }
    }

    private static void installHandler() {
        // save default handler
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        // Each install call captures the then-current handler, so a second call would chain to the
        // first wrapper.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                SdkLog.info("ExceptionHandlerService", "Detected uncaught exception: " + throwable.getMessage());
                reportCrash(thread, throwable);
            }
        });
    }

}

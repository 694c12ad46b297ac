/*
 * Queues one-off upload jobs with WorkManager and holds the stop flag they share. start sets the
 * flag, packs the excluded session id, advertising id and third-party ids (as JSON) into one Data
 * object, and enqueues four requests. Only the data and crash workers receive that input. stop
 * clears the flag again.
 */
package pro.userx.server;

import android.content.Context;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.screen.SdkLog;
import pro.userx.server.model.request.ThirdPartyId;
import pro.userx.server.workers.UploadAppEventWorker;
import pro.userx.server.workers.UploadCrashWorker;
import pro.userx.server.workers.UploadDataWorker;
import pro.userx.server.workers.UploadIconWorker;

/**
 * Starts the four upload workers. Everything recorded before the given session is sent; the
 * running session is excluded. UploadDataWorker checks the shared flag before each batch.
 */
public class UploadService {

    private static final AtomicBoolean shouldContinue = new AtomicBoolean(false);

    public static AtomicBoolean getShouldContinue() {
        return shouldContinue;
    }

    public static void start(Context context, String excludedSessionId, String googleAid,
                             Map<ThirdPartyId, String> thirdPartyIds) {
        // Set before enqueueing, so a worker that starts at once already sees true; a later stop
        // still wins.
        shouldContinue.set(true);
        try {
            Data input = new Data.Builder()
                    .putString("EXCLUDED_SESSION_ID", excludedSessionId)
                    .putString("GOOGLE_AID", googleAid)
                    .putString("THIRD_PARTY_IDS", new Gson().toJson(thirdPartyIds))
                    .build();
            // The four requests are enqueued side by side with no chaining, so WorkManager may run
            // them in any order.
            WorkManager.getInstance(context).enqueue(Arrays.asList(
                    new OneTimeWorkRequest.Builder(UploadDataWorker.class).setInputData(input).build(),
                    new OneTimeWorkRequest.Builder(UploadCrashWorker.class).setInputData(input).build(),
                    new OneTimeWorkRequest.Builder(UploadIconWorker.class).build(),
                    new OneTimeWorkRequest.Builder(UploadAppEventWorker.class).build()));
        } catch (Exception e) {
            // A failure is logged, not thrown, and leaves the flag set to true.
            SdkLog.error("UploadService", "Unable to start uploads", e);
        }
    }

    /**
     * A running UploadDataWorker stops before its next batch.
     */
    public static void stop() {
        shouldContinue.set(false);
    }
}

/*
 * Uploads stored session data to the console api/uploadSession endpoint, one session key at a
 * time. doWork lists activity files, skipping the excluded session, and calls uploadActivityFile,
 * which resolves the session key and hands it to uploadSession. uploadSession gathers the key's
 * clicks, swipes, client params, screen names, managed crashes, activity and screenshots into one
 * UploadSessionRequest, caps the screenshot data per request, and clears what it sent once the
 * server answers OK. Leftover screenshots are written back for another pass, and doWork keeps
 * calling until the session returns 0, fails five times, throws or the shared stop flag is
 * cleared.
 */
package pro.userx.server.workers;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.WorkerParameters;

import app.screen.DeviceInfo;
import app.screen.FileStore;
import com.google.gson.reflect.TypeToken;
import app.screen.SdkLog;
import app.screen.ScreenObserver;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import pro.userx.ApiConfig;
import pro.userx.server.BaseService;
import pro.userx.server.UploadService;
import pro.userx.server.model.request.ActivityRequest;
import pro.userx.server.model.request.ActivityStats;
import pro.userx.server.model.request.ClientParamsRequest;
import pro.userx.server.model.request.ScreenNameRequest;
import pro.userx.server.model.request.SingleClickRequest;
import pro.userx.server.model.request.SingleCrashRequest;
import pro.userx.server.model.request.SingleImageRequest;
import pro.userx.server.model.request.SwipeRequest;
import pro.userx.server.model.request.ThirdPartyId;
import pro.userx.server.model.request.UploadSessionRequest;
import pro.userx.server.model.response.BaseApiResponse;
import pro.userx.server.model.response.Status;

public class UploadDataWorker extends BaseService {

  /**
   * Gson needs the full generic type to rebuild the THIRD_PARTY_IDS map with ThirdPartyId keys,
   * which a plain Map.class would lose to erasure.
   */
  private static final Type thirdPartyIdsType = new TypeToken<Map<ThirdPartyId, String>>(){}.getType();

  public UploadDataWorker(Context appContext, WorkerParameters workerParams) {
    super(appContext, workerParams);
  }

  private int uploadActivityFile(File file,
                                 String googleAid,
                                 String deviceId,
                                 Map<ThirdPartyId, String> thirdPartyIds) {
    // Only the first line is read; a null or unparsable line leaves ar null, because the toString
    // call sits inside the try.
    Object activityStringObj = FileStore.readFirstLine(file);

    ActivityRequest ar = null;
    try {
      ar = gson.fromJson(activityStringObj.toString(), ActivityRequest.class);
    } catch (Exception e) {
      SdkLog.error("UploadDataWorker", "Unable to parse ActivityRequest", e);
    }

    // Without a parsed activity the key comes from the file name, so activityABC.txt becomes ABC
    // once the activity prefix and the txt suffix are stripped.
    String key = ar == null ? file.getName().replaceAll("^activity|.txt$", "") : ar.getUniqueId();
    return uploadSession(key, googleAid, deviceId, thirdPartyIds);
  }

  // returns 0 when nothing is left, 1 when images remain for another pass, -1 on failure
  private int uploadSession(String key,
                            String googleAid,
                            String deviceId,
                            Map<ThirdPartyId, String> thirdPartyIds) {
    SdkLog.debug("Upload session");

    // An empty key is reported as done, so doWork stops calling for this file instead of retrying
    // it.
    if (TextUtils.isEmpty(key)) return 0;

    UploadSessionRequest request = new UploadSessionRequest(getApplicationContext(),
            googleAid, "3.0.9", deviceId, thirdPartyIds);

    List<String> clickStrings = FileStore.readClicks(key);
    // Each of these five lists is parsed line by line; a malformed line is logged and skipped, and
    // the rest of the batch is still sent.
    for (String cs : clickStrings) {
      try {
        SingleClickRequest scr = gson.fromJson(cs, SingleClickRequest.class);
        request.clicks.add(scr);
      } catch (Exception e) {
        SdkLog.warn("UploadDataWorker", "Unable to parse SingleClickRequest from json: " + cs);
      }
    }

    List<String> swipeStrings = FileStore.readSwipes(key);
    for (String cs : swipeStrings) {
      try {
        SwipeRequest sw = gson.fromJson(cs, SwipeRequest.class);
        request.swipes.add(sw);
      } catch (Exception e) {
        SdkLog.warn("UploadDataWorker", "Unable to parse SwipeRequest from json: " + cs);
      }
    }

    List<String> paramsStrings = FileStore.readClientParams(key);
    for (String cs : paramsStrings) {
      try {
        ClientParamsRequest params = gson.fromJson(cs, ClientParamsRequest.class);
        request.clientParams.add(params);
      } catch (Exception e) {
        SdkLog.warn("UploadDataWorker", "Unable to parse ClientParamsRequest from json: " + cs);
      }
    }

    List<String> screenNameStrings = FileStore.readScreenNames(key);
    for (String s : screenNameStrings) {
      try {
        ScreenNameRequest snr = gson.fromJson(s, ScreenNameRequest.class);
        request.screenNames.add(snr);
      } catch (Exception e) {
        SdkLog.warn("UploadDataWorker", "Unable to parse ScreenNameRequest from json: " + s);
      }
    }

    List<String> crashStrings = FileStore.readManagedCrashes(key);
    for (String cs : crashStrings) {
      try {
        SingleCrashRequest scr = gson.fromJson(cs, SingleCrashRequest.class);
        request.crashes.add(scr);
      } catch (Exception e) {
        SdkLog.warn("UploadDataWorker", "Unable to parse SingleCrashRequest from json: " + cs);
      }
    }

    ScreenObserver.mergeScreens(request.screenNames);

    ActivityRequest activityRequest = null;
    Object activityStringObj = FileStore.readActivity(key);
    try {
      // A missing activity makes toString throw inside the try and leaves activityRequest null, so
      // the session is still sent, just without an activity.
      activityRequest = gson.fromJson(activityStringObj.toString(), ActivityRequest.class);
    } catch (Exception e) {
      //json not available or corrupted
    }

    // only an activity with start times is sent
    if (activityRequest != null && activityRequest.getStartTimes() != null) {
      // The counts use the raw line lists, so lines that failed to parse are counted too; the
      // screens count starts at 0 and is filled in once the images are chosen.
      activityRequest.setStats(new ActivityStats(0, clickStrings.size(), swipeStrings.size(), paramsStrings.size()));
      request.activities.add(activityRequest);
    }

    List<String> imageStrings = FileStore.readImages(key);
    List<String> extraImageStrings = new LinkedList<>();
    int size = 0;

    // With no end time the value stays at the sentinel -1, so only images whose ticks fall within
    // 500 of -1 are dropped as end-of-activity shots.
    long activityEndTick = -1;
    if (activityRequest != null && activityRequest.getEndTimes() != null) {
      activityEndTick = activityRequest.getEndTimes().getTick();
    }

    for (int st = 0; st < imageStrings.size(); st++) {
      String s = imageStrings.get(st);
      try {
        SingleImageRequest snr = gson.fromJson(s, SingleImageRequest.class);
        long imageTick = snr.getTick();
        // 3145728 is 3 × 1024 × 1024 bytes. The check runs before adding, so the image that
        // crosses the limit is still sent: with approximate sizes of 2, 2 and 1 MiB, the first two
        // go in at running sizes 0 and 2 MiB, and the third is deferred.
        if (size < 3145728) {
          // An image within 500 ticks of the activity end is dropped, except when it would be the
          // first image in the request.
          if (request.images.size() > 0 && Math.abs(activityEndTick - imageTick) < 500) {
            SdkLog.info("UploadDataWorker", "ignore screenshot, activityEndTick: " + activityEndTick + ", imageTick: " + imageTick);
            continue;
          }

          String imagePath = ApiConfig.getImagesPath() + "/" + snr.uniqueId + ".jpg";
          snr.base64 = FileStore.readFileAsBase64(imagePath);
          request.images.add(snr);
          size += snr.getApproximateSize();
        } else {
          // Deferred images near the activity end are dropped as well, here without the
          // first-image exception.
          if (Math.abs(activityEndTick - imageTick) < 500) {
            SdkLog.info("UploadDataWorker", "ignore screenshot, activityEndTick: " + activityEndTick + ", imageTick: " + imageTick);
            continue;
          }

          extraImageStrings.add(s);
        }
      } catch (Exception e) {
        SdkLog.warn("UploadDataWorker", "Unable to parse ScreenNameRequest from json: " + s);
      }
    }

    SdkLog.warn("UploadDataWorker", "uploadData size: " + size);

    if (request.images.size() > 0
        && request.activities != null && !request.activities.isEmpty()
        && request.activities.get(0).getStats() != null) {
      // The screens count reflects the images actually attached, not the number of stored image
      // lines.
      request.activities.get(0).getStats().setScreensCount(request.images.size());
    }

    // With nothing to send, the image list and the activity are cleared and 0 is returned without
    // any request, so the session is not retried.
    if (DeviceInfo.isEmpty(request)) {
      FileStore.clearImages(key);
      FileStore.clearActivity(key);
      SdkLog.debug("Upload session success (zero data)");
      return 0;
    }

    int status = -1;
    try {
      URL url = new URL(ApiConfig.getConsoleUrl(DeviceInfo.getApiKey()) + "api/uploadSession");
      HttpURLConnection connection = (HttpURLConnection) url.openConnection();
      configureSsl(connection, consoleSsl);
      connection.setRequestMethod("POST");
      connection.setConnectTimeout(30000);
      connection.setReadTimeout(30000);
      connection.setRequestProperty("Content-Type", "application/json");
      connection.setRequestProperty("Accept", "application/json");
      connection.setRequestProperty("Api-Key", DeviceInfo.getApiKey());
      connection.setRequestProperty("Sdk-Version", "193");

      connection.setDoOutput(true);
      connection.setRequestProperty("Connection", "Close");
      connection.setDoInput(true);
      connection.connect();

      DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
      wr.write(gson.toJson(request).getBytes("UTF-8"));
      wr.flush();
      wr.close();

      int responseCode = connection.getResponseCode();
      int result;
      if (responseCode == 200) {
        BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        BaseApiResponse response = gson.fromJson(in, BaseApiResponse.class);
        in.close();
        if (response.status.getValue() == Status.OK.getValue()){
          // Sent image files are deleted by uniqueId only after the server confirms OK; any
          // failure leaves every file in place for a retry.
          for (SingleImageRequest snr : request.images) {
            FileStore.deleteImage(snr.uniqueId);
          }

          FileStore.clearClick(key);
          FileStore.clearSwipe(key);
          FileStore.clearClientParams(key);
          FileStore.clearScreenName(key);
          FileStore.clearManagedCrashes(key);
          if (extraImageStrings.size() == 0) {
            FileStore.clearImages(key);
            FileStore.clearActivity(key);
            result = 0;
          } else {
            // The image list is rewritten with only the deferred lines, and a placeholder activity
            // with null times is stored, so the next pass attaches no activity because an activity
            // is only attached when it has start times. Returning 1 makes doWork call again at
            // once.
            FileStore.saveImages(key, extraImageStrings);
            FileStore.putActivity(key, new ActivityRequest(key, null, null, null));
            result = 1;
          }
        } else {
          // A 200 response whose status is not OK is logged as JSON and counts as a failure,
          // leaving all files in place.
          String s = gson.toJson(response);
          SdkLog.error(s);
          result = -1;
        }
      } else {
        String s = "Upload error " + responseCode;
        SdkLog.error(s);
        result = -1;
      }
      connection.disconnect();

      SdkLog.debug("Upload session success");
      status = result;
    } catch (Exception | OutOfMemoryError e) {
      SdkLog.logException("UploadDataWorker", e);
    }

    SdkLog.warn("UploadDataWorker", "folder size: " + FileStore.getDataSize());

    return status;
  }

  @Override
  public Result doWork() {
    // The flag is shared with UploadService; a null or false value means no upload starts at all.
    AtomicBoolean shouldContinue = UploadService.getShouldContinue();
    if (shouldContinue == null || !shouldContinue.get()) {
      SdkLog.info("UploadDataWorker", "stop data uploading (immediately after doWork), reason: shouldContinue = false");
      return Result.success();
    }

    String excludedKey = getInputData().getString("EXCLUDED_SESSION_ID");
    String googleAid = getInputData().getString("GOOGLE_AID");
    String thirdPartyIdsJson = getInputData().getString("THIRD_PARTY_IDS");
    // A missing THIRD_PARTY_IDS input makes Gson return null, so every request is built with a
    // null map.
    Map<ThirdPartyId, String> thirdPartyIds = gson.fromJson(thirdPartyIdsJson, thirdPartyIdsType);
    String deviceId = DeviceInfo.getDeviceId();
    List<File> sessionFiles = FileStore.listActivityFiles(excludedKey);

    for (File file : sessionFiles) {
      int result = 1;
      int i = 0;

      // Only -1 counts toward the five attempts, while 1 means deferred images remain. A session
      // with large screenshots therefore keeps looping, about 3 MiB per pass, until all its images
      // are sent or the flag is cleared.
      while (result != 0 && i < 5) {
        if (!shouldContinue.get()) {
          SdkLog.info("UploadDataWorker", "stop data uploading, reason: shouldContinue = false");
          // This break leaves only the current file's loop; each later file reaches the same check
          // and is skipped.
          break;
        }

        try {
          result = uploadActivityFile(file, googleAid, deviceId, thirdPartyIds);
          if (result == -1) i++;
        } catch (Exception e) {
          SdkLog.error("UploadDataWorker", "Unable to upload data!", e);
          // An exception gives up on this file after one try and moves on to the next file.
          break;
        }
      }
    }

    // Success is returned whatever the outcome; files are cleared only by the successful uploads
    // above, so failed sessions are left for a later run.
    return Result.success();
  }
}

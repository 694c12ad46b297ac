/*
 * Uploads crash files that no session manages, one POST per file, to the cloud api/uploadCrash
 * endpoint. doWork passes the EXCLUDED_SESSION_ID input to uploadCrashes, which lists the files
 * and sends each one through uploadCrashFile. uploadCrashFile parses every line of a file as a
 * SingleCrashRequest and batches them into one UploadCrashRequest. It deletes the file only when
 * the server answers 200 with an OK status, so any other answer leaves the file for a later run.
 */
package pro.userx.server.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import app.screen.DeviceInfo;
import app.screen.FileStore;
import app.screen.SdkLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import pro.userx.ApiConfig;
import pro.userx.server.BaseService;
import pro.userx.server.model.request.SingleCrashRequest;
import pro.userx.server.model.request.UploadCrashRequest;
import pro.userx.server.model.response.BaseApiResponse;
import pro.userx.server.model.response.Status;

public class UploadCrashWorker extends BaseService {

  public UploadCrashWorker(Context appContext, WorkerParameters workerParams) {
    super(appContext, workerParams);
  }

  private void uploadCrashes(String excludedKey) {
    try {
      List<File> files = FileStore.listUnmanagedCrashFiles(excludedKey);
      for (File s : files) {
        boolean success = false;
        int i = 0;
        // uploadCrashFile returns true even when its request fails, so a file gets another of its
        // five attempts only when reading or parsing it throws before the request's own try block.
        while (!success && i < 5) {
          try {
            success = uploadCrashFile(s);
          } catch (Exception e) {
            SdkLog.logException("UploadCrashWorker", e);
          }
          i++;
        }
      }
    } catch (Exception e) {
      SdkLog.warn("UploadCrashWorker", "crash " + e.getMessage());
    }
  }

  private boolean uploadCrashFile(File crash) {
    SdkLog.debug("Upload crash");
    UploadCrashRequest request = new UploadCrashRequest(getApplicationContext());

    // Each line is one JSON crash record; a line Gson cannot parse throws out of this method
    // before any network call, which is what triggers a retry.
    List<String> crashString = FileStore.readFile(crash);
    for (String cs : crashString) {
      SingleCrashRequest scr = gson.fromJson(cs, SingleCrashRequest.class);
      request.crashes.add(scr);
    }

    try {
      URL url = new URL(ApiConfig.getCloudUrl(DeviceInfo.getApiKey()) + "api/uploadCrash");
      HttpURLConnection connection = (HttpURLConnection) url.openConnection();
      configureSsl(connection, cloudSsl);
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
      if (responseCode == 200) {
        BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        BaseApiResponse response = gson.fromJson(in, BaseApiResponse.class);
        in.close();
        // Deletion depends on the OK status in the response body, not just on HTTP 200.
        if (response.status.getValue() == Status.OK.getValue()) {
          FileStore.deleteFile(crash);
        }
      }
      connection.disconnect();

      SdkLog.debug("Upload crash success");
    } catch (Exception | OutOfMemoryError e) {
      SdkLog.logException("UploadCrashWorker", e);
    }
    return true;
  }

  @Override
  public Result doWork() {
    String excludedKey = getInputData().getString("EXCLUDED_SESSION_ID");
    uploadCrashes(excludedKey);
    return Result.success();
  }
}

/*
 * Posts one AppEventRequest, built from the application context, as UTF-8 JSON to the cloud
 * api/appevent endpoint, and doWork turns the outcome into a WorkManager result that fails only
 * when the upload throws. The connection is set up with gson, cloudSsl and configureSsl from
 * BaseService.
 */
package pro.userx.server.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import app.screen.DeviceInfo;
import app.screen.SdkLog;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import pro.userx.ApiConfig;
import pro.userx.server.BaseService;
import pro.userx.server.model.request.AppEventRequest;

public class UploadAppEventWorker extends BaseService {

  public UploadAppEventWorker(Context appContext, WorkerParameters workerParams) {
    super(appContext, workerParams);
  }

  private boolean uploadAppEvent() {
    Context context = getApplicationContext();
    AppEventRequest request = new AppEventRequest(context);

    try {
      // The base URL is derived from the API key, which is also sent in the Api-Key header, so
      // both come from the same DeviceInfo value.
      URL url = new URL(ApiConfig.getCloudUrl(DeviceInfo.getApiKey()) + "api/appevent");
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

      // Any status code reached without an exception counts as success; only 200 adds the verbose
      // log line, and a 500 answer still returns true.
      int responseCode = connection.getResponseCode();
      if (responseCode == 200) SdkLog.verbose(UploadAppEventWorker.class.getSimpleName(), "uploadAppEvent success");

      SdkLog.debug("Upload app event success");
    } catch (Exception | OutOfMemoryError e) {
      SdkLog.logException("uploadData", e);
      return false;
    }
    // A caught failure returns false, so the work ends as failed.
    return true;
  }

  @Override
  public Result doWork() {
    return uploadAppEvent() ? Result.success() : Result.failure();
  }
}

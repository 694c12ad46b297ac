/*
 * Uploads the host application's launcher icon. It loads the icon from the package manager, turns
 * it into a Bitmap with IconUtils, compresses it to PNG, Base64-encodes the bytes and posts them
 * inside an UploadAppIconRequest to the cloud api/uploadAppIcon endpoint. doWork turns the outcome
 * into a WorkManager result that fails only when a step throws.
 */
package pro.userx.server.workers;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import androidx.work.WorkerParameters;

import app.screen.DeviceInfo;
import core.IconUtils;
import app.screen.SdkLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import pro.userx.ApiConfig;
import pro.userx.server.BaseService;
import pro.userx.server.model.request.UploadAppIconRequest;
import pro.userx.server.model.response.BaseApiResponse;

public class UploadIconWorker extends BaseService {

  public UploadIconWorker(Context appContext, WorkerParameters workerParams) {
    super(appContext, workerParams);
  }

  private boolean uploadIcon() {
    SdkLog.debug("Upload icon");

    try {
      // An icon that cannot be loaded or converted throws into the catch below, which also catches
      // OutOfMemoryError, and the work then fails.
      Bitmap drawableBitmap = IconUtils.toBitmap(getApplicationContext().getPackageManager().getApplicationIcon(getApplicationContext()
          .getPackageName()));
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // PNG is lossless, so the quality argument of 100 has no effect on the output.
      drawableBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
      byte[] b = baos.toByteArray();
      // Base64.DEFAULT inserts line breaks into the encoded text, and the string goes into the
      // JSON as it is.
      String base64 = Base64.encodeToString(b, Base64.DEFAULT);

      UploadAppIconRequest request = new UploadAppIconRequest(getApplicationContext(), base64);

      URL url = new URL(ApiConfig.getCloudUrl(DeviceInfo.getApiKey()) + "api/uploadAppIcon");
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

      // Any status code reached without an exception counts as success, including answers other
      // than 200.
      int responseCode = connection.getResponseCode();
      if (responseCode == 200) {
        BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        BaseApiResponse response = gson.fromJson(in, BaseApiResponse.class);
        in.close();
      }
      connection.disconnect();

      SdkLog.debug("Upload icon success");
    } catch (Exception | OutOfMemoryError e) {
      SdkLog.logException("uploadData", e);
      return false;
    }
    // A caught failure returns false, so the work ends as failed.
    return true;
  }

  @Override
  public Result doWork() {
    return uploadIcon() ? Result.success() : Result.failure();
  }
}

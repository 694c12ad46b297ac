/*
 * Builds one failure report about a package and posts it asynchronously to the tracker, logging
 * the outcome. sendReport fills a ReportRequest from its arguments plus this app's package,
 * version code, device model and SDK level. It then builds a Retrofit client for the tracker URL
 * and enqueues the call; results are only logged, never returned to the caller.
 */
package org.fentavik.reporting;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import unnamed.AttributionTracker;
import unnamed.EventError;
import unnamed.ReportApi;
import unnamed.ReportRequest;

/**
 * Sends failure reports to the tracker's send_report.php.
 */
public final class Reporter {
    private Reporter() {}

    public static void sendReport(Context context, String packageName, int errorCode) {
        ReportRequest request = new ReportRequest();
        request.packageName = packageName;
        request.errorCode = errorCode;
        request.appPackage = context.getPackageName();
        request.appVersion = Long.toString(AttributionTracker.getVersionCode(context));
        request.device = Build.MODEL;
        request.sdk = Build.VERSION.SDK_INT;

        // A new Retrofit client is built on each call, using whatever tracker URL
        // AttributionTracker gives at that moment.
        ReportApi api = new Retrofit.Builder()
                .baseUrl(AttributionTracker.getTrackerUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ReportApi.class);
        api.sendReport(request).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // With no body, Gson gets null and returns null, which lands in the error
                    // branch below.
                    String body = response.body() != null ? response.body().string() : null;
                    EventError error = new Gson().fromJson(body, EventError.class);
                    // Only a parsed reply whose errorCode is 0 counts as sent; anything else logs
                    // the raw body.
                    if (error != null && error.errorCode == 0)
                        Log.d("TR@CK_Report", "Report sent for " + packageName);
                    else
                        Log.d("TR@CK_Report", "Report error: " + body);
                } catch (Exception e) {
                    Log.d("TR@CK_Report", "Report response error: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure is only logged; nothing retries the report.
                Log.d("TR@CK_Report", "Report failed: " + t.getMessage());
            }
        });
    }
}

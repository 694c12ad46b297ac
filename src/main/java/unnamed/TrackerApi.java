/*
 * Retrofit endpoints for AttributionTracker: queued actions go to RegisterActions.php, install
 * info to Install.php, both returning raw bodies.
 */
package unnamed;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface TrackerApi
{
  @POST("RegisterActions.php")
  Call<ResponseBody> registerActions(@Body AppActions data);
  @POST("Install.php")
  Call<ResponseBody> registerInstall(@Body InstallInfo data);
}

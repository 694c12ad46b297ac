/*
 * Retrofit endpoint posting a ReportRequest as the JSON body to send_report.php.
 */
package unnamed;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ReportApi
{
  @POST("send_report.php")
  Call<ResponseBody> sendReport(@Body ReportRequest data);
}

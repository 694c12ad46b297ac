package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Fields of a failure report: the app that failed, its error code, and this app and device.
 */
public class BaseReport
{
  @SerializedName("packageName")
  public String packageName;
  @SerializedName("errorCode")
  public int errorCode;
  @SerializedName("appPackage")
  public String appPackage;
  @SerializedName("appVersion")
  public String appVersion;
  @SerializedName("device")
  public String device;
  @SerializedName("sdk")
  public int sdk;
}

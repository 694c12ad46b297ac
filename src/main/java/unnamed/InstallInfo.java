/*
 * Holds the install attribution posted to Install.php and stored as JSON in prefs. SerializedName
 * fixes the JSON keys, so clickId travels as clickID and installDate as installDateLA.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class InstallInfo
{
  @SerializedName("installTime")
  public String installTime;

  @SerializedName("clickID")
  public String clickId;
  @SerializedName("sub")
  public String sub;
  @SerializedName("source")
  public String source;
  @SerializedName("network")
  public String network;
  @SerializedName("country")
  public String country;
  @SerializedName("currency")
  public String currency;

  @SerializedName("utm_source")
  public String utmSource;
  @SerializedName("utm_medium")
  public String utmMedium;
  @SerializedName("utm_campaign")
  public String utmCampaign;
  @SerializedName("utm_term")
  public String utmTerm;
  @SerializedName("utm_content")
  public String utmContent;

  @SerializedName("packageName")
  public String packageName;
  @SerializedName("appVersion")
  public String appVersion;

  @SerializedName("installDateLA")
  public String installDate;

  /**
   * An install counts as tracked only with a non-empty click id, which parseReferrer takes from
   * the tid parameter.
   */
  public final boolean isTracking()
  {
    return clickId != null && !clickId.isEmpty();
  }
  /**
   * These getters substitute a default for a null or empty value: USD, YY, or Default.
   */
  public final String getCurrency() { return (currency == null || currency.length() == 0) ? "USD" : currency; }
  public final String getCountry() {
    return (country == null || country.length() == 0) ? "YY" : country;
  }
  public final String getNetwork() {
    return (network == null || network.length() == 0) ? "Default" : network;
  }
  public final String getSource() {
    return (source == null || source.length() == 0) ? "Default" : source;
  }
}

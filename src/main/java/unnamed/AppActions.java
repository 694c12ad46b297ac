package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of RegisterActions.php: the install attribution with the ad actions not yet registered.
 * It is also how the pending actions are stored in prefs.
 */
public class AppActions extends InstallInfo
{
  @SerializedName("actions")
  public List<AdEvent> actions;

  public final void setInstallInfo(InstallInfo info)
  {
    installTime = info.installTime;
    clickId = info.clickId;
    sub = info.sub;
    source = info.source;
    network = info.network;
    country = info.country;
    currency = info.currency;
    utmSource = info.utmSource;
    utmMedium = info.utmMedium;
    utmCampaign = info.utmCampaign;
    utmTerm = info.utmTerm;
    utmContent = info.utmContent;
    packageName = info.packageName;
    appVersion = info.appVersion;
    installDate = info.installDate;
  }
}

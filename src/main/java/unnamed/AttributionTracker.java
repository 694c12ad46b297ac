/*
 * Records install attribution from the Play install referrer and queues ad actions for upload to a
 * tracker server. checkInstall is the entry point: with no install info known it connects the
 * InstallReferrerClient, whose listener passes the referrer string to parseReferrer. parseReferrer
 * stores the install info, ad settings and parsed parameters in the shared preferences, then calls
 * checkInstall again to register the install and notify SmartManager.referrerListener. trackAction
 * appends an AdEvent to the persisted AppActions queue and sends it through the Retrofit
 * TrackerApi; a successful response removes the sent events and sends any left over. The cached
 * installInfo, adParams and sending flag are shared, and the load, save and send methods lock the
 * instance around them.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Hashtable;

import okhttp3.ResponseBody;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.fentavik.SmartManager;
import org.fentavik.tracking.EventTracker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class AttributionTracker
{
  // Singleton instance
  private static AttributionTracker instance;

  // Debug logging messages switch
  boolean debugLogging;

  // Storage for system prefs and trackers data
  SharedPreferences prefs;

  // API implementation
  private TrackerApi api;

  /**
   * Decoded ad configuration, set by parseReferrer or loaded and cached by getAdParams; null until
   * one of them runs.
   */
  private AdConfig adParams = null;

  /**
   * Install info cached in memory. loadInstallInfo fills it from prefs and parseReferrer replaces
   * it. While it is null, checkInstall and the referrer listener treat the install as not yet
   * attributed and query the install referrer.
   */
  InstallInfo installInfo = null;
  /**
   * True while a registerActions request is pending, so a second sendAppActions call returns
   * without sending; both callbacks clear it.
   */
  boolean sending = false;
  /**
   * Created lazily by checkInstall and reused by the listener to read the referrer, reconnect and
   * close the connection.
   */
  InstallReferrerClient referrerClient;

  /**
   * Keeps prefs in the private "attribution" file and builds the TrackerApi client once for the
   * singleton's lifetime.
   */
  private AttributionTracker(Context context, boolean isDebug)
  {
    debugLogging = isDebug;
    prefs = context.getSharedPreferences("attribution", Context.MODE_PRIVATE);

    // Creating API object
    GsonBuilder gsonBuilder = new GsonBuilder();
    gsonBuilder.setLenient();
    Gson gson = gsonBuilder.create();

    Retrofit.Builder builder = new Retrofit.Builder();
    // Retrofit requires a base URL that ends with a slash; the relative paths in TrackerApi
    // resolve against it.
    builder.baseUrl(getTrackerUrl());
    builder.addConverterFactory(GsonConverterFactory.create(gson));

    api = builder.build().create(TrackerApi.class);
  }

  /**
   * The tracker's base URL, a setting: a run points it at its own tracker with the system property
   * fentavik.tracker.url.
   */
  public static String getTrackerUrl()
  {
    return System.getProperty("fentavik.tracker.url", "https://tracker.example/");
  }

  /**
   * Only the first call's context and isDebug are used; later calls return the existing instance
   * unchanged.
   */
  public static AttributionTracker getInstance(Context context, boolean isDebug)
  {
    if (instance == null)
      instance = new AttributionTracker(context, isDebug);

    return instance;
  }

  /**
   * Converts to UTC before formatting, so 14:30:05 at UTC+2 is written as 12:30:05 with the UTC
   * date and no zone suffix.
   */
  private static String formatTime(DateTime time)
  {
    return time.withZone(DateTimeZone.UTC).toString("yyyy-MM-dd HH:mm:ss");
  }

  /**
   * Static entry for recording one ad action; if this call creates the singleton, debug logging is
   * off.
   */
  public static void trackAction(Context context, String actionType, double rpm, double cost, String pub, long unit)
  {
    getInstance(context, false).registerAction(actionType, rpm, cost, pub, unit);
  }

  /**
   * The action is stored when the saved queue is tracking, when no install info is known yet, or
   * when the install has a click id; an install known to have no click id drops the action. It is
   * persisted before any send, so it stays queued until a successful response removes it.
   */
  private void registerAction(String actionType, double rpm, double cost, String pub, long unit)
  {
    // Fills the installInfo field from prefs if possible; the return value is ignored because the
    // field is read below.
    loadInstallInfo(false);

    AppActions appActions = loadAppActions();
    if (appActions.isTracking() || installInfo == null || installInfo.isTracking())
    {
      appActions.actions.add(new AdEvent(formatTime(DateTime.now()), actionType, rpm, cost, pub, unit));
      saveAppActions(appActions);

      // Sending needs install info attached; without it the action waits in prefs for a later
      // call.
      if (installInfo != null)
      {
        appActions.setInstallInfo(installInfo);

        Log.d("TR@CK_Attribution", "Trying to send app actions");

        sendAppActions(appActions);
      }
      else
        Log.d("TR@CK_Attribution", "Install info is not loaded yet - skip app action send");
    }
    else
      Log.d("TR@CK_Attribution", "Install info is non-tracking - skip app action registration");
  }

  /**
   * Returns 0 when the package cannot be found. From API 28 the long version code is read; earlier
   * versions use the int versionCode.
   */
  public static long getVersionCode(Context context)
  {
    long version = 0;
    try
    {
      PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      version = Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode;
    }
    catch (PackageManager.NameNotFoundException ignored)
    {
    }

    return version;
  }

  /**
   * Posts the cached installInfo asynchronously. Only a JSON body whose errorCode is 0 sets
   * InstallRegistered; after an error or failure the flag stays unset, so the next checkInstall
   * registers again.
   */
  private void registerInstall()
  {
    api.registerInstall(installInfo).enqueue(new Callback<ResponseBody>()
    {
      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
      {
        String status = null, body = null;

        ResponseBody responseBody = response.body();
        if (responseBody != null)
        {
          try
          {
            body = responseBody.string();

            // Gson returns null for an empty body; malformed JSON throws and is reported by the
            // catch below.
            EventError event = new Gson().fromJson(body, EventError.class);
            if (event != null)
            {
              if(event.errorCode == 0)
              {
                Log.d("TR@CK_Attribution", "Install registration done " + body);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("InstallRegistered", true);
                editor.apply();
              }
              else
                Log.d("TR@CK_Attribution", "Install registration error #" + event.errorCode + ": " + event.errorMessage);
            }
            else
              status = "Install registration invalid response: " + body;
          }
          catch (Exception ex)
          {
            status = "Error during install registration response processing: " + ex.getMessage() + ", reponse: " + (body == null ? "<empty>" : body);
          }
        }
        else
          status = "Install registration error - no response";

        if (status != null)
          Log.d("TR@CK_Attribution", status);
      }

      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t)
      {
        Log.d("TR@CK_Attribution", "Install registration failed: " + t.getMessage());
      }
    });
  }

  /**
   * Returns the persisted queue, or, when the value is missing, empty or fails to parse, a new
   * empty queue whose install info comes from loadInstallInfo(true), which never returns null.
   */
  final AppActions loadAppActions()
  {
    synchronized(this)
    {
      String actions = prefs.getString("AppActions", null);
      if(actions != null && !actions.isEmpty())
      {
        try
        {
          return new Gson().fromJson(actions, AppActions.class);
        }
        catch (Exception ex)
        {
          if(debugLogging)
            Log.d("TR@CK_Attribution", "Error during app actions load: " + ex.getMessage());
        }
      }

      if(debugLogging)
        Log.d("TR@CK_Attribution", "Filling default app actions structure");

      InstallInfo info = loadInstallInfo(true);
      if(!info.isTracking() && debugLogging)
        Log.d("TR@CK_Attribution", "Install info is empty or invalid - using default app actions");

      AppActions appActions = new AppActions();
      appActions.setInstallInfo(info);
      appActions.actions = new ArrayList<>();
      return appActions;
    }
  }

  /**
   * Returns the cached field first, otherwise parses the stored JSON into it. With needInit false
   * the result is null when nothing usable is stored; with needInit true a blank InstallInfo is
   * returned instead but not cached, so the field stays null and checkInstall still treats the
   * install info as missing.
   */
  public final InstallInfo loadInstallInfo(boolean needInit)
  {
    synchronized(this)
    {
      if(installInfo != null)
        return installInfo;

      String installInfoJ = prefs.getString("InstallInfo", null);
      if(installInfoJ != null && !installInfoJ.isEmpty())
      {
        try
        {
          installInfo = new Gson().fromJson(installInfoJ, InstallInfo.class);
          // A fresh structure is returned without being kept as the loaded install info
          if (installInfo == null && needInit)
            return new InstallInfo();

          return installInfo;
        }
        catch (Exception ex)
        {
          Log.d("TR@CK_Attribution", "Error during install info load: " + ex.getMessage());

          return needInit ? new InstallInfo() : null;
        }
      }
      else
      {
        Log.d("TR@CK_Attribution", "loadInstallInfo(): install info is empty");

        return needInit ? new InstallInfo() : null;
      }
    }
  }

  /**
   * Once InstallRegistered is set the referrer is never queried again; the flag is set by a
   * successful registration, or at once for an install without a click id.
   */
  public final void checkInstall(Context context)
  {
    if(prefs.getBoolean("InstallRegistered", false))
    {
      Log.d("TR@CK_Attribution", "Install is already registered or permanent skip enabled");

      // Reports success to the listener with the referrer and parameters saved by an earlier
      // parseReferrer.
      notifyReferrer(context, true, 0);
    }
    else
    {
      loadInstallInfo(false);
      if(installInfo != null)
      {
        notifyReferrer(context, true, 0);

        if(installInfo.isTracking())    // register only installs with a click id
          registerInstall();
        else
        {
          SharedPreferences.Editor editor = prefs.edit();
          editor.putBoolean("InstallRegistered", true);
          editor.apply();
        }
      }
      else
      {
        Log.d("TR@CK_Attribution", "Empty install info, connecting to GP...");

        // creating referrer client to gather install info from GP
        if (referrerClient == null)
          referrerClient = InstallReferrerClient.newBuilder(context).build();

        // On success the listener calls parseReferrer, which calls back into this method with
        // installInfo set.
        referrerClient.startConnection(createReferrerListener(context));
      }
    }
  }

  /**
   * Builds a new InstallInfo from a query-style referrer: "tid=abc&utm_source=x" sets clickId to
   * abc and utmSource to x. Keys match case-sensitively, a repeated key keeps its last value, and
   * empty pairs or pairs without '=' are skipped. commit writes synchronously before checkInstall,
   * whose notifyReferrer reads the referrer and ParsedParams from prefs.
   */
  public final void parseReferrer(Context context, String referrer, DateTime dte)
  {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("referrer", referrer);

    String[] keyPairs = referrer.split("&");
    installInfo = new InstallInfo();

    installInfo.installTime = formatTime(dte);
    // installDate is the calendar date in Los Angeles time, serialized as installDateLA, so an
    // install just after UTC midnight still counts for the previous Pacific date.
    installInfo.installDate = dte.withZone(DateTimeZone.forID("America/Los_Angeles")).toString("yyyy-MM-dd");
    if(debugLogging)
      Log.d("TR@CK_Attribution", "Set install time " + installInfo.installTime);

    installInfo.packageName = context.getPackageName();
    installInfo.appVersion = Long.toString(getVersionCode(context));

    // Parsing and storing referrer items
    Hashtable<String, String> referrerParams = new Hashtable<String, String>();
    // These stay null unless ad_params decrypts and parses; they are passed to
    // RevenueTracker.applyAdSettings at the end.
    String interstitials = null, banners = null, bigbanners = null;
    for (int i = 0; i < keyPairs.length; i++)
    {
      if (!keyPairs[i].isEmpty() && keyPairs[i].contains("="))
      {
        // The limit of 2 splits only at the first '=', so "a=b=c" gives key a and value b=c.
        String[] parts = keyPairs[i].split("=", 2);
        switch (parts[0])
        {
          case "tid":
            installInfo.clickId = parts[1];
            break;
          case "sub":
            installInfo.sub = parts[1];
            break;
          case "source":
            installInfo.source = parts[1];
            break;
          case "network":
            installInfo.network = parts[1];
            break;
          case "country":
            installInfo.country = parts[1];
            break;
          case "currency":
            installInfo.currency = parts[1];
            break;
          case "utm_source":
            installInfo.utmSource = parts[1];
            break;
          case "utm_medium":
            installInfo.utmMedium = parts[1];
            break;
          case "utm_campaign":
            installInfo.utmCampaign = parts[1];
            break;
          case "utm_term":
            installInfo.utmTerm = parts[1];
            break;
          case "utm_content":
            installInfo.utmContent = parts[1];
            break;
          case "ad_params":
            Log.d("TR@CK_Attribution", "Raw ad params " + parts[1]);

            // Converts URL-safe base64 to the standard alphabet before decrypting.
            String encData = parts[1].replace('-', '+');
            encData = encData.replace('_', '/');

            // Restoring base64 padding
            int pos = 3 - (encData.length() + 3) % 4;
            if (pos > 0)
              encData += String.format("%0" + pos + "d", 0).replace("0", "=");

            Log.d("TR@CK_Attribution", "Urldecoded ad params " + encData);
            // The decrypted text is parsed as AdConfig JSON below.
            String jParams = new AesDecryptor("AD_PARAMS_KEY_16").decryptString(encData);

            Log.d("TR@CK_Attribution", "Read ad params " + jParams);

            Gson gson = new Gson();
            try
            {
              // On a syntax error adParams keeps its earlier value, which may already be set from
              // prefs.
              adParams = gson.fromJson(jParams, AdConfig.class);
            }
            catch(JsonSyntaxException jEx)
            {
              Log.d("TR@CK_Attribution", "Ad params parse exception: " + jEx.getMessage());
            }

            if (adParams != null)
            {
              // The plain JSON is stored so getAdParams can rebuild the config later.
              editor.putString("AdParams", jParams);

              interstitials = TextUtils.join(",", adParams.getInterstitialIds(context));
              banners = TextUtils.join(",", adParams.getBannerIds(context));
              bigbanners = TextUtils.join(",", adParams.getBigBannerIds(context));

              Log.d("TR@CK_Attribution", "Parsed interstitials " + interstitials);
              Log.d("TR@CK_Attribution", "Parsed banners " + banners);
              Log.d("TR@CK_Attribution", "Parsed big banners " + bigbanners);
            }

            break;
        }

        // ad_params is left out of ParsedParams because its value is encrypted; every other key,
        // including unknown ones, is kept.
        if (!parts[0].equals("ad_params"))
        {
          Log.d("TR@CK_Attribution", "Parsed  " + parts[0] + " = " + parts[1]);
          referrerParams.put(parts[0], parts[1]);
        }
      }
    }

    editor.putString("InstallInfo", new Gson().toJson(installInfo));
    editor.putString("ParsedParams", new Gson().toJson(referrerParams));
    editor.commit();

    // Registering install or skip it for non-campaign install
    checkInstall(context);

    // Runs after checkInstall, so the referrer listener has been notified before user properties
    // and ad settings are applied.
    RevenueTracker.setUserProperties(context);
    RevenueTracker.applyAdSettings(context, interstitials, banners, bigbanners);
  }

  /**
   * Only logs when no listener is set. On success it passes the stored raw referrer and the parsed
   * map, which is empty when nothing was stored; on failure it logs an InstallRefFailed event with
   * the code and flushes it before reporting.
   */
  final void notifyReferrer(Context context, boolean connected, int code)
  {
    if(SmartManager.referrerListener == null)
      Log.d("TR@CK_Attribution", "InstallReferrerListener is empty during notification call");
    else
    {
      if (connected)
      {
        Hashtable<String, String> referrerParams = new Hashtable<>();

        String paramsJ = prefs.getString("ParsedParams", null);
        if (paramsJ != null)
        {
          // The anonymous TypeToken subclass keeps the generic Hashtable type for Gson.
          referrerParams = new Gson().fromJson(paramsJ, new TypeToken<Hashtable<String, String>>()
          {
          }.getType());
        }

        SmartManager.referrerListener.onReferrerReady(prefs.getString("referrer", null), referrerParams);
      }
      else
      {
        EventTracker.trackEvent(context, "InstallRefFailed", "error", code);
        EventTracker.flush();

        SmartManager.referrerListener.onReferrerFailed(code);
      }
    }
  }

  /**
   * A call made while a request is pending returns at once, leaving its actions in prefs for the
   * follow-up send. On success the queue is reloaded and each sent event removed, so events added
   * during the request remain and are sent next; an error response or failure removes nothing.
   */
  final void sendAppActions(final AppActions appActions)
  {
    synchronized(this)
    {
      if (sending)
      {
        // Already sending
        return;
      } else
        sending = true;

      Log.d("TR@CK_Attribution", "Send pending app actions #1 " + appActions.actions.size());
      // Lets the callback lock the same monitor as this method.
      final AttributionTracker tracker = this;

      api.registerActions(appActions).enqueue(new Callback<ResponseBody>()
      {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
        {
          String body = null;
          String status = null;
          AppActions appActionsA = null;

          synchronized (tracker)
          {
            ResponseBody responseBody = response.body();
            if (responseBody != null)
            {
              try
              {
                body = responseBody.string();

                EventError ev = new Gson().fromJson(body, EventError.class);
                if (ev != null)
                {
                  if (ev.errorCode == 0)
                  {
                    Log.d("TR@CK_Attribution", "Ad views registration done");

                    appActionsA = loadAppActions();
                    // Iterates backwards so removing by index does not shift elements not yet
                    // visited; contains compares with AdEvent's equals.
                    for (int i = appActionsA.actions.size() - 1; i >= 0; i--)
                    {
                      if (appActions.actions.contains(appActionsA.actions.get(i)))
                        appActionsA.actions.remove(i);
                    }

                    saveAppActions(appActionsA);
                  } else
                    Log.d("TR@CK_Attribution", "Ad views registration error #" + ev.errorCode + ": " + ev.errorMessage);
                } else
                  status = "Ad views registration invalid response: " + body;
              } catch (Exception ex)
              {
                status = "Error during ad views response processing: " + ex.getMessage() + ", reponse: " + (body == null ? "<empty>" : body);
              }
            } else
              status = "Ad views registration error - no response";

            if (status != null)
              Log.d("TR@CK_Attribution", status);

            // Cleared inside the lock before the follow-up send below, which would otherwise see
            // sending true and return.
            sending = false;
          }

          // appActionsA is set only after a successful response, so leftovers are sent at once;
          // after an error they wait for the next registerAction.
          if (appActionsA != null && appActionsA.actions.size() > 0)
          {
            // Send pending events if exists
            appActionsA.setInstallInfo(installInfo);

            Log.d("TR@CK_Attribution", "Send pending ad views #2 " + appActionsA.actions.size());
            sendAppActions(appActionsA);
          }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t)
        {
          Log.d("TR@CK_Attribution", "Ad views registration failed: " + t.getMessage());
          // Clearing lets the next registerAction retry the actions still queued in prefs.
          sending = false;
        }
      });
    }
  }

  /**
   * On OK with no installInfo yet the listener reads the referrer and begin timestamp, parses them
   * and closes the connection; any other code closes the connection and reports the code as a
   * failure.
   */
  final InstallReferrerStateListener createReferrerListener(Context context)
  {
    return new InstallReferrerStateListener()
    {
      @Override
      public void onInstallReferrerServiceDisconnected()
      {
        if(debugLogging)
          Log.d("TR@CK_Attribution", "Trying to reconnect to GP...");

        // Reconnects with a fresh listener and also reports -1 as a failure, so each disconnect
        // logs an InstallRefFailed event.
        referrerClient.startConnection(createReferrerListener(context));
        notifyReferrer(context, false, -1);
      }

      @Override
      public void onInstallReferrerSetupFinished(int responseCode)
      {
        String logString = null;
        switch (responseCode)
        {
          case InstallReferrerClient.InstallReferrerResponse.OK:

            try
            {
              // Skips the query when a referrer has already been parsed.
              if (installInfo != null)
              {
                if(debugLogging)
                  Log.d("TR@CK_Attribution", "Connected to GP, but install info is not empty - skip install ref API");
              }
              else
              {
                logString = "Connected to GP";

                if (debugLogging)
                  Log.d("TR@CK_Attribution", logString);

                ReferrerDetails response = referrerClient.getInstallReferrer();
                String referrer = response.getInstallReferrer();
                // Seconds since the epoch, multiplied by 1000 below because DateTime takes
                // milliseconds.
                long installTimeUtc = response.getInstallBeginTimestampSeconds();

                DateTime dte;
                // Falling back to the current time without an install begin timestamp
                if (installTimeUtc > 0)
                  dte = new DateTime(installTimeUtc * 1000);
                else
                  dte = DateTime.now();

                Log.d("TR@CK_Attribution", "Install time " + dte.toString() + " its " + installTimeUtc);
                Log.d("TR@CK_Attribution", "Install referrer " + referrer);

                // Parsing and storing install info
                parseReferrer(context, referrer, dte);

                // The connection is closed once the referrer is parsed; a RemoteException closes it
                // and reports the failure.
                referrerClient.endConnection();
              }
            } catch (RemoteException ex)
            {
              ex.printStackTrace();
              referrerClient.endConnection();
              notifyReferrer(context, false, InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED);
            }

            break;
          case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
            logString = "GP connection is not supported";
            break;
          case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
            logString = "GP connection SERVICE_UNAVAILABLE";
            break;
          default:
            logString = "GP connection unknown error";
            break;
        }

        // OK is handled in the switch; every other code, including unknown ones from default,
        // closes the connection and is reported.
        if (responseCode != InstallReferrerClient.InstallReferrerResponse.OK)
        {
          if (debugLogging)
          Log.d("TR@CK_Attribution", logString);
          referrerClient.endConnection();
          notifyReferrer(context, false, responseCode);
        }
      }
    };
  }

  /**
   * Returns the cached config, else loads the JSON saved by parseReferrer. A missing, empty or
   * malformed value caches an empty AdConfig, so later calls skip prefs.
   */
  public final AdConfig getAdParams()
  {
    synchronized (this)
    {
      if (adParams != null)
        return adParams;

      String adParamsJ = prefs.getString("AdParams", null);
      if (adParamsJ != null && !adParamsJ.isEmpty())
      {
        try
        {
          adParams = new Gson().fromJson(adParamsJ, AdConfig.class);
        }
        catch (JsonSyntaxException jEx)
        {
          adParams = new AdConfig();
          Log.d("TR@CK_Attribution", "Ad params parse exception: " + jEx.getMessage());
        }
      } else
        adParams = new AdConfig();

      return adParams;
    }
  }

  /**
   * Writes the whole queue synchronously under the same lock as loadAppActions, so a load and a
   * save on this instance never interleave.
   */
  final void saveAppActions(AppActions appActions)
  {
    synchronized(this)
    {
      String appActionsJ = new Gson().toJson(appActions);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putString("AppActions", appActionsJ);
      editor.commit();
    }
  }
}

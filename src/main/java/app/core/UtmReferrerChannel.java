package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.qualevik.premium.log.utm_source.IUTMChannel;
import com.alvatix.premium.log.ReportPropertyBuilder;
import com.alvatix.util.ProductionEnv;
import com.brarofen.base.config.GlobalConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

/**
 * INSTALL_REFERRER渠道归因统计
 */

public final class UtmReferrerChannel implements IUTMChannel {

  /**
   * Resolved through ServiceLocator on every call; nothing is cached in this method.
   */
  public static IUTMChannel getInstance() {
    return ServiceLocator.<AppComponent4>getService(GlobalConfig.getAppContext())
        .utmChannel();
  }

  private final Context appContext;

  /**
   * One map per UTMStorageTo value, filled in the constructor. The outer map is never changed
   * afterwards, only the inner maps, and those hold only non-empty values.
   */
  private final Map<UTMStorageTo, ConcurrentHashMap<CampaignParam, String>> paramsByStorage;

  /**
   * 最优归因结果（缓存）
   */
  private AscriptionData bestAscription;


  /**
   * Reads every storage's saved parameters once. Later reads come from memory, and writes go
   * through mergeParams.
   */
  public UtmReferrerChannel(Context context) {
    this.appContext = context.getApplicationContext();
    paramsByStorage = new HashMap<>();

    for (UTMStorageTo type : UTMStorageTo.values()) {
      paramsByStorage.put(type, loadParams(appContext, type));
    }
  }


  /**
   * Picks the storage with the highest total weight of valid values and breaks ties by the larger
   * getPriority(). The result is cached until mergeParams clears it. Example: a storage whose
   * valid fields weigh 5 in total ranks above one at 3, whatever their priorities. UTMStorageTo
   * must have at least one value for get(0).
   */
  @NotNull
  @Override
  public AscriptionData getBestAscription() {
    if (bestAscription != null) {
      return bestAscription;
    }

    List<Entry<UTMStorageTo, ConcurrentHashMap<CampaignParam, String>>> sortedParamsByStorage =
        new ArrayList<>(paramsByStorage.entrySet());
    Collections.sort(sortedParamsByStorage, (o1, o2) -> compareEntries(o1, o2));
    bestAscription =
        new AscriptionData(sortedParamsByStorage.get(0).getKey(), sortedParamsByStorage.get(0).getValue());
    ProductionEnv.debugLog("Channel", "LastBestAscriptionData: " + bestAscription);
    return bestAscription;
  }

  /**
   * The sort order is descending: higher score first, then higher priority. The raw Entry types
   * need casts to the parameter map and to UTMStorageTo.
   */
  private static int compareEntries(Entry o1, Entry o2) {
    int score1 = computeScore((Map<CampaignParam, String>) o1.getValue());
    int score2 = computeScore((Map<CampaignParam, String>) o2.getValue());
    if (score1 != score2) {
      // 有效字段的权重总和分数越高，归因优先级越高将被选为合适的归因来源
      return score2 - score1;
    }

    UTMStorageTo storage1 = (UTMStorageTo) o1.getKey();
    UTMStorageTo storage2 = (UTMStorageTo) o2.getKey();
    // 相同有效字段的权重分数下，UTMStorageTo的优先级数值越大越靠前。
    return storage2.getPriority() - storage1.getPriority();
  }

  /**
   * Sums the weights of fields whose value passes isValidValue; an empty map scores 0.
   */
  private static int computeScore(Map<CampaignParam, String> paramsMap) {
    int result = 0;
    for (Entry<CampaignParam, String> param : paramsMap.entrySet()) {
      if (!CampaignParam.isValidValue(param.getValue())) {
        continue;
      }
      result += param.getKey().getWeight();
    }
    return result;
  }

  /**
   * Never returns null. An unknown storage and an absent parameter both give "__unknown__", which
   * checkInstallReferrer relies on.
   */
  @Override
  @NotNull
  public String getCampaignParam(@NotNull CampaignParam param, @NotNull UTMStorageTo storageTo) {
    Map<CampaignParam, String> map = paramsByStorage.get(storageTo);
    if (map == null) {
      ProductionEnv.throwExceptForDebugging(new RuntimeException("Unknown UTMStorageTo: " + storageTo));
      return "__unknown__";
    }
    String value = map.get(param);
    return value == null ? "__unknown__" : value;
  }

  /**
   * A null storage keeps the bare key. Otherwise each storage gets its own prefixed preference
   * keys, so the same parameter is stored separately per storage.
   */
  private static String withStoragePrefix(String key, UTMStorageTo storageTo) {
    if (storageTo == null) {
      return key;
    }
    return storageTo.getPrefKeyPrefix() + key;
  }

  /**
   * Writes every entry of the given map, not only the changed ones, and apply() commits
   * asynchronously. loadParams must read the same preferences file with the same prefixes.
   */
  private static void saveParams(Context context, Map<CampaignParam, String> params,
                                 UTMStorageTo storageTo) {
    SharedPreferences sp = ServiceLocator.<AppComponent3>getService(context.getApplicationContext())
            .getPreferencesProvider().getPreferences("com.vstatus.premium");
    SharedPreferences.Editor editor = sp.edit();
    for (Entry<CampaignParam, String> param : params.entrySet()) {
      editor.putString(
          withStoragePrefix(param.getKey().getKey(), storageTo),
          param.getValue());
    }
    editor.apply();
  }

  /**
   * Missing and empty values are left out, so the map holds only non-empty strings and an absent
   * key reads as "__unknown__".
   */
  @NonNull
  private static ConcurrentHashMap<CampaignParam, String> loadParams(Context context,
                                                              UTMStorageTo storageTo) {
    ConcurrentHashMap<CampaignParam, String> params = new ConcurrentHashMap<>();
    SharedPreferences sp = ServiceLocator.<AppComponent3>getService(context.getApplicationContext())
            .getPreferencesProvider().getPreferences("com.vstatus.premium");

    String value;
    for (CampaignParam param : CampaignParam.values()) {
      value = sp.getString(
          withStoragePrefix(param.getKey(), storageTo),
          null);
      if (!TextUtils.isEmpty(value)) {
        params.put(param, value);
      }
    }
    return params;
  }

  /**
   * Queries the Play install referrer only when the saved GP_REFERRER_API source is "__unknown__"
   * and more than checkPeriodSeconds have passed since the last attempt. With the default 12 *
   * 3600 = 43200 seconds, a check at 10:00 allows the next one only after 22:00. The first call
   * always passes, because lastCheckTime defaults to 0.
   */
  @Override
  public void checkInstallReferrer(ConfigStore configStore,
                                   RemoteConfigReader remoteConfig) {
    String pastUtmSource = getCampaignParam(
        CampaignParam.UTM_SOURCE, UTMStorageTo.GP_REFERRER_API);

    long now = System.currentTimeMillis();
    long lastCheckTime = configStore.getLong2(
        "KEY_UTM_SOURCE_UNKNOWN_LAST_CHECK_TIME", 0);
    long checkPeriodSeconds = remoteConfig.getLong(
        "KEY_UTM_SOURCE_UNKNOWN_CHECK_PERIOD", 12 * 3600);

    boolean shouldCheckUnknownUtmSource =
        TextUtils.equals(pastUtmSource, "__unknown__")
            && (now - lastCheckTime) / 1000 > checkPeriodSeconds;

    ProductionEnv.debugLog("Channel", "Checking install referrer by google api. " +
            "utm source: " + pastUtmSource + ", shouldCheckUnknownUtmSource: " +
            shouldCheckUnknownUtmSource);

    // getCampaignParam never returns empty, so this returns unless shouldCheckUnknownUtmSource is
    // true.
    if (!TextUtils.isEmpty(pastUtmSource) && !shouldCheckUnknownUtmSource) {
      return;
    }

    // The attempt time is stored before connecting, so a failed or unsupported connection also
    // waits out the full period before the next try.
    configStore.putLong2("KEY_UTM_SOURCE_UNKNOWN_LAST_CHECK_TIME", now);

    final InstallReferrerClient client = InstallReferrerClient.newBuilder(
        appContext)
        .build();
    client.startConnection(new InstallReferrerStateListener() {
      @Override
      public void onInstallReferrerSetupFinished(int responseCode) {
        IReportPropertyBuilder logBuilder = new ReportPropertyBuilder()
            .setEventName("TechStatistics")
            .setAction("install_referrer")
            .setProperty("feature", "google_referrer_api");

        // Every branch sets "desc", and the event is tracked once after the switch whatever the
        // outcome.
        switch (responseCode) {
          case InstallReferrerClient.InstallReferrerResponse.OK:
            // Exceptions from the client and from handleReferrer are caught here and reported as
            // "fail:" instead of escaping the callback.
            try {
              Log.v("Channel", "InstallReferrer conneceted");
              ReferrerDetails referrerData = client.getInstallReferrer();
              String referrer = referrerData.getInstallReferrer();

              handleReferrer(referrer, UTMStorageTo.GP_REFERRER_API);

              logBuilder.setProperty("desc", "success: " + referrer);

              client.endConnection();
            } catch (Throwable tr) {
              logBuilder.setProperty("desc", "fail: " + tr.getMessage());
              ProductionEnv.logException(tr);
            }

            break;
          case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
            Log.w("Channel", "InstallReferrer not supported");
            logBuilder.setProperty("desc", "fail: InstallReferrer not supported");
            break;
          case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
            Log.w("Channel", "Unable to connect to the service");
            logBuilder.setProperty("desc", "fail: Unable to connect to the service");
            break;
          default:
            Log.w("Channel", "responseCode not found.");
            logBuilder.setProperty("desc", "fail: responseCode not found.");
        }

        SensorsTrackerManager.getInstance().trackEvent(logBuilder);
      }

      @Override
      public void onInstallReferrerServiceDisconnected() {
        Log.v("Channel", "onInstallReferrerServiceDisconnected()");
      }
    });
  }

  /**
   * Empty referrers are ignored. The change is reported before merging because oldParams is the
   * same live map that mergeParams writes into. Reversing the steps would report the new values as
   * old.
   */
  @Override
  public void handleReferrer(@NotNull String referrer, @NotNull UTMStorageTo storageTo) {
    if (TextUtils.isEmpty(referrer)) {
      return;
    }
    ProductionEnv.debugLog("Channel", "Handler referrer from " + storageTo + ", referrer = " + referrer);

    Map<CampaignParam, String> oldParams = paramsByStorage.get(storageTo);
    Map<CampaignParam, String> newParams = parseReferrer(referrer);
    reportReferrerChange(oldParams, newParams, storageTo);
    mergeParams(newParams, storageTo);

    ProductionEnv.debugLog("Channel", "Handler referrer from " + storageTo + ", newParams = " + newParams);
  }

  /**
   * Splits on "&" then "=", percent-decodes both sides, and keeps only keys that match a
   * CampaignParam and have a non-empty value. Example: "utm_source=you%20tube&utm_medium=&x=1"
   * gives {UTM_SOURCE=you tube}. For a duplicate key the last one wins, and text after a second
   * "=" is dropped.
   */
  private Map<CampaignParam, String> parseReferrer(@NonNull String referrer) {
    Map<String, String> referrerMap  = new HashMap<>();
    String[] params = referrer.split("&");// 按照&分割，获取每个参数，如：utm_source=youtube
    for (String param : params) {
      String[] valuePair = param.split("=");// 按照=分割，获取每个参数的name value，如：["utm_source","youtube"]
      // A bare "=" splits to an empty array, so this check avoids an index error.
      if (valuePair.length > 0) {
        referrerMap.put(
            Uri.decode(valuePair[0]),//utm_source
            valuePair.length > 1 ? Uri.decode(valuePair[1]) : "");//youtube
      }
    }
    Map<CampaignParam, String> result = new HashMap<>();
    String value;
    for (CampaignParam param : CampaignParam.values()) {
      value = referrerMap.get(param.getKey());
      if (!TextUtils.isEmpty(value)) {
        result.put(param, value);
      }
    }
    return result;
  }



  /**
   * Overwrites only the keys present in params; keys absent from the new referrer keep their old
   * values. The cached best ascription is dropped so the next read re-ranks the storages.
   */
  private void mergeParams(@NonNull Map<CampaignParam, String> params,
                           @NonNull UTMStorageTo storageTo) {
    Map<CampaignParam, String> destParams = paramsByStorage.get(storageTo);
    if (destParams == null) {
      ProductionEnv.throwExceptForDebugging(new RuntimeException("Unknown UTMStorageTo: " + storageTo));
      return;
    }
    for (CampaignParam key : params.keySet()) {
      destParams.put(key, params.get(key));
    }
    // clear cache
    bestAscription = null;
    saveParams(appContext, destParams, storageTo);
    SensorsTrackerManager.getInstance().syncProfile(false);
  }


  /**
   * The gp_ fields come from getBestAscription, which at this point still reflects the state
   * before the merge.
   */
  private void reportReferrerChange(@NonNull Map<CampaignParam, String> oldParams,
                                    @NonNull Map<CampaignParam, String> newParams,
                                    @NonNull UTMStorageTo storageTo) {

    IReportPropertyBuilder reportBuilder = new ReportPropertyBuilder()
        .setEventName("InstallReferrer")
        .setAction("referrer_changed")
        .setProperty("old_utm_source", oldParams.get(CampaignParam.UTM_SOURCE))
        .setProperty("old_utm_campaign", oldParams.get(CampaignParam.UTM_CAMPAIGN))
        .setProperty("old_utm_medium", oldParams.get(CampaignParam.UTM_MEDIUM))
        .setProperty("old_utm_term", oldParams.get(CampaignParam.UTM_TERM))
        .setProperty("old_utm_content", oldParams.get(CampaignParam.UTM_CONTENT))

        .setProperty("new_utm_source", newParams.get(CampaignParam.UTM_SOURCE))
        .setProperty("new_utm_campaign", newParams.get(CampaignParam.UTM_CAMPAIGN))
        .setProperty("new_utm_medium_1", newParams.get(CampaignParam.UTM_MEDIUM))
        .setProperty("new_utm_term", newParams.get(CampaignParam.UTM_TERM))
        .setProperty("new_utm_content", newParams.get(CampaignParam.UTM_CONTENT))

        .setProperty("from", storageTo.getStorageName());

    Map<CampaignParam, String> bestAscriptionParams = getBestAscription().getParams();
    reportBuilder.setProperty("gp_utm_source", bestAscriptionParams.get(CampaignParam.UTM_SOURCE))
        .setProperty("gp_utm_campaign",
            bestAscriptionParams.get(CampaignParam.UTM_CAMPAIGN))
        .setProperty("gp_utm_medium",
            bestAscriptionParams.get(CampaignParam.UTM_MEDIUM))
        .setProperty("gp_utm_term",
            bestAscriptionParams.get(CampaignParam.UTM_TERM))
        .setProperty("gp_utm_content",
            bestAscriptionParams.get(CampaignParam.UTM_CONTENT));

    SensorsTrackerManager.getInstance().trackEvent(reportBuilder);

  }
}

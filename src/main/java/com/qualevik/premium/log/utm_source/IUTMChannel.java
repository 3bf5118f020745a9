package com.qualevik.premium.log.utm_source;

import android.text.TextUtils;

import app.core.ConfigStore;
import app.core.RemoteConfigReader;

import java.util.Map;

/**
 * Install attribution: the UTM campaign parameters that each referrer source (storage) has
 * delivered, and the best of them.
 */
public interface IUTMChannel {

  /**
   * Where a referrer came from. At equal scores the higher priority wins.
   */
  enum UTMStorageTo {
    GP_REFERRER_API("gp_referrer_api", "gp_api_", 3),
    ST_PROVIDER("provider", "provider_", 2),
    FIREBASE("firebase", "firebase_", 1);

    private final String storageName;
    private final String prefKeyPrefix;
    private final int priority;

    UTMStorageTo(String storageName, String prefKeyPrefix, int priority) {
      this.storageName = storageName;
      this.prefKeyPrefix = prefKeyPrefix;
      this.priority = priority;
    }

    public String getStorageName() {
      return storageName;
    }

    public String getPrefKeyPrefix() {
      return prefKeyPrefix;
    }

    public int getPriority() {
      return priority;
    }
  }

  /**
   * A referrer query parameter and its weight in ranking the storages.
   */
  enum CampaignParam {
    UTM_SOURCE("utm_source", 4),
    UTM_CAMPAIGN("utm_campaign", 3),
    UTM_MEDIUM("utm_medium", 2),
    UTM_CONTENT("utm_content", 1),
    UTM_TERM("utm_term", 1);

    private final String key;
    private final int weight;

    CampaignParam(String key, int weight) {
      this.key = key;
      this.weight = weight;
    }

    public String getKey() {
      return key;
    }

    public int getWeight() {
      return weight;
    }

    /**
     * Empty, "__unknown__" and Play's "(not set)" carry no attribution.
     */
    public static boolean isValidValue(String value) {
      return !TextUtils.isEmpty(value) && !"__unknown__".equals(value)
          && !"(not set)".equals(value);
    }
  }

  interface Campaign {
    Map<CampaignParam, String> getParams();

    UTMStorageTo getStorage();
  }

  /**
   * One storage and its parameters.
   */
  final class AscriptionData implements Campaign {
    private final UTMStorageTo storage;
    private final Map<CampaignParam, String> params;

    public AscriptionData(UTMStorageTo storage, Map<CampaignParam, String> params) {
      this.storage = storage;
      this.params = params;
    }

    @Override
    public Map<CampaignParam, String> getParams() {
      return params;
    }

    @Override
    public UTMStorageTo getStorage() {
      return storage;
    }

    @Override
    public String toString() {
      return "AscriptionData{storage=" + storage + ", params=" + params + "}";
    }
  }

  AscriptionData getBestAscription();

  /**
   * The campaign that attribution reports use: the best one.
   */
  default Campaign getCampaign() {
    return getBestAscription();
  }

  String getCampaignParam(CampaignParam param, UTMStorageTo storageTo);

  void checkInstallReferrer(ConfigStore configStore, RemoteConfigReader remoteConfig);

  void handleReferrer(String referrer, UTMStorageTo storageTo);
}

/*
 * Static setters supply a PUGCDragonActivity with its config store, remote config reader, flag
 * store and CDN API.
 */
package app.core;

import com.qualevik.premium.feature.debug.ui.PUGCDragonActivity;

/**
 * Direct field setters, each filling the activity's field of the same name.
 */
public final class PUGCDragonActivityInjector {
  /**
   * Nothing is validated here or in the other setters: a null is stored as is, and a second call
   * replaces the first value.
   */
  public static void setConfigStore(PUGCDragonActivity activity, ConfigStore configStore) {
    activity.configStore = configStore;
  }

  public static void setRemoteConfig(PUGCDragonActivity activity, RemoteConfigReader remoteConfig) {
    activity.remoteConfig = remoteConfig;
  }

  public static void setFlagStore(PUGCDragonActivity activity, FlagStore flagStore) {
    activity.flagStore = flagStore;
  }

  public static void setCdnApi(PUGCDragonActivity activity, CdnApi cdnApi) {
    activity.cdnApi = cdnApi;
  }
}

/*
 * Fills the remoteConfig and localConfig fields of UGCGuideActivity. The overload is chosen by the
 * argument's type, RemoteConfigReader or ConfigStore.
 */
package app.core;

import com.qualevik.premium.feature.ugc.ui.activity.UGCGuideActivity;

public final class UgcGuideInjector {
  public static void inject(UGCGuideActivity instance, RemoteConfigReader remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  public static void inject(UGCGuideActivity instance, ConfigStore localConfig) {
    instance.localConfig = localConfig;
  }
}

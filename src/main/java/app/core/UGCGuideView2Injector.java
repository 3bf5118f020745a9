package app.core;

import com.qualevik.premium.feature.ugc.view.UGCGuideView2;

/**
 * Writes remoteConfig directly, so that field must stay public across packages.
 */
public final class UGCGuideView2Injector {
  public static void setRemoteConfig(UGCGuideView2 instance, RemoteConfigReader value) {
    instance.remoteConfig = value;
  }
}

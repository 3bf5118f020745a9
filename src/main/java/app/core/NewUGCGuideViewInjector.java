package app.core;

import com.qualevik.premium.feature.ugc.view.NewUGCGuideView;

/**
 * Writes remoteConfig directly, so that field must stay public across packages.
 */
public final class NewUGCGuideViewInjector {
  public static void setRemoteConfig(NewUGCGuideView instance, RemoteConfigReader value) {
    instance.remoteConfig = value;
  }
}

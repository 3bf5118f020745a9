/*
 * Sets a CreatorGuideActivity's remoteConfig field to the remote config reader it is given.
 */
package app.core;

import com.qualevik.premium.feature.ugc.guide.CreatorGuideActivity;

public final class CreatorGuideActivityInjector {
  public static void inject(CreatorGuideActivity instance, RemoteConfigReader remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }
}

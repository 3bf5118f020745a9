/*
 * Two overloads set a SocialDiversionController's configStore from a ConfigStore and its
 * remoteConfig from a RemoteConfigReader; each writes just its own field.
 */
package app.core;

import com.qualevik.premium.feature.share.business.SocialDiversionController;

public final class SocialDiversionControllerInjector {

  public static void injectDependency(SocialDiversionController instance,
      ConfigStore dependency) {
    instance.configStore = dependency;
  }

  public static void injectDependency(SocialDiversionController instance,
      RemoteConfigReader dependency) {
    instance.remoteConfig = dependency;
  }
}

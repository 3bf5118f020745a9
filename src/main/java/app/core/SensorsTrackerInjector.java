/*
 * Fills the fields of SensorsTrackerManager from the injector, one per overload: the remote config
 * reader, the user manager, the UTM channel and the local store. Java picks the overload by the
 * argument's type, and each overload only assigns its one field.
 */
package app.core;

import com.qualevik.premium.log.utm_source.IUTMChannel;

public final class SensorsTrackerInjector {
  public static void inject(SensorsTrackerManager instance, RemoteConfigReader remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  public static void inject(SensorsTrackerManager instance, UserManager userSession) {
    instance.userSession = userSession;
  }

  public static void inject(SensorsTrackerManager instance, IUTMChannel utmChannel) {
    instance.utmChannel = utmChannel;
  }

  public static void inject(SensorsTrackerManager instance, ConfigStore localStore) {
    instance.localStore = localStore;
  }
}

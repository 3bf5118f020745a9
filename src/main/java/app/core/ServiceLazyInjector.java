/*
 * Passes Lazy providers for the DAO, flag store, remote config reader and config store to
 * PushService setters, so each dependency is created only when its get() is called.
 */
package app.core;

import dagger.Lazy;

public final class ServiceLazyInjector {
  public static void injectDao(PushService instance, Lazy<FavoriteDao> dao) {
    instance.setDao(dao);
  }

  public static void injectFlagStore(PushService instance, Lazy<FlagStore> flagStore) {
    instance.setFlagStore(flagStore);
  }

  public static void injectRemoteConfigReader(PushService instance, Lazy<RemoteConfigReader> remoteConfigReader) {
    instance.setRemoteConfigReader(remoteConfigReader);
  }

  public static void injectConfigStore(PushService instance, Lazy<ConfigStore> configStore) {
    instance.setConfigStore(configStore);
  }
}

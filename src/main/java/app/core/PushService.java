package app.core;

import dagger.Lazy;

/**
 * The push side's injection target (AppComponent4.inject): the app component hands it the
 * favourites, flags, remote config and local config lazily, through ServiceLazyInjector.
 */
public class PushService {
  private Lazy<FavoriteDao> dao;
  private Lazy<FlagStore> flagStore;
  private Lazy<RemoteConfigReader> remoteConfigReader;
  private Lazy<ConfigStore> configStore;

  public void setDao(Lazy<FavoriteDao> dao) {
    this.dao = dao;
  }

  public void setFlagStore(Lazy<FlagStore> flagStore) {
    this.flagStore = flagStore;
  }

  public void setRemoteConfigReader(Lazy<RemoteConfigReader> remoteConfigReader) {
    this.remoteConfigReader = remoteConfigReader;
  }

  public void setConfigStore(Lazy<ConfigStore> configStore) {
    this.configStore = configStore;
  }
}

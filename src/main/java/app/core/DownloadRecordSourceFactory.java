package app.core;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() builds a new DownloadRecordSource on the local config; the user component's
 * DoubleCheck keeps one.
 */
public final class DownloadRecordSourceFactory implements Factory<DownloadRecordSource> {
  private final Provider<ConfigStore> configStoreProvider;

  public DownloadRecordSourceFactory(Provider<ConfigStore> configStoreProvider) {
    this.configStoreProvider = configStoreProvider;
  }

  @Override
  public DownloadRecordSource get() {
    return new DownloadRecordSource(configStoreProvider.get());
  }

  public static DownloadRecordSourceFactory create(Provider<ConfigStore> configStoreProvider) {
    return new DownloadRecordSourceFactory(configStoreProvider);
  }
}

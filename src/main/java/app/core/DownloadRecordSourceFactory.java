package app.core;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() builds a new DownloadRecordSource on the local config; the user component's
 * DoubleCheck keeps one.
 */
public final class DownloadRecordSourceFactory implements Factory<DownloadRecordSource> {
  private final Provider<ConfigStore> localConfigProvider;

  public DownloadRecordSourceFactory(Provider<ConfigStore> localConfigProvider) {
    this.localConfigProvider = localConfigProvider;
  }

  @Override
  public DownloadRecordSource get() {
    return new DownloadRecordSource(localConfigProvider.get());
  }

  public static DownloadRecordSourceFactory create(Provider<ConfigStore> localConfigProvider) {
    return new DownloadRecordSourceFactory(localConfigProvider);
  }
}

/*
 * Produces an OkDownload by passing an HttpClient, a RemoteConfigReader and a FlagStore to
 * AppModule.downloader. The three providers are held from construction and looked up only when get
 * runs, so building the factory does not touch them. create wraps the constructor. proxyDownloader
 * skips the providers entirely for callers that already hold all three objects. Both paths turn a
 * null OkDownload into a NullPointerException.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.liulishuo.okdownload.OkDownload;

/**
 * Supplies OkDownload from an HttpClient, a RemoteConfigReader and a FlagStore.
 */
public final class DownloaderFactory implements Factory<OkDownload> {
  private final AppModule module;

  /**
   * The argument order is client, then config reader, then flag store, matching the parameters of
   * AppModule.downloader.
   */
  private final Provider<HttpClient> clientProvider;

  private final Provider<RemoteConfigReader> remoteConfigReaderProvider;

  private final Provider<FlagStore> flagStoreProvider;

  public DownloaderFactory(AppModule module, Provider<HttpClient> clientProvider,
      Provider<RemoteConfigReader> remoteConfigReaderProvider, Provider<FlagStore> flagStoreProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.remoteConfigReaderProvider = remoteConfigReaderProvider;
    this.flagStoreProvider = flagStoreProvider;
  }

  @Override
  public OkDownload get() {
    // All three providers are queried in argument order on every call, before the module runs. A
    // null OkDownload is rejected.
    return Preconditions.checkNotNull(module.downloader(clientProvider.get(), remoteConfigReaderProvider.get(), flagStoreProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DownloaderFactory create(AppModule module, Provider<HttpClient> clientProvider,
      Provider<RemoteConfigReader> remoteConfigReaderProvider, Provider<FlagStore> flagStoreProvider) {
    return new DownloaderFactory(module, clientProvider, remoteConfigReaderProvider, flagStoreProvider);
  }

  public static OkDownload proxyDownloader(AppModule instance, HttpClient client,
      RemoteConfigReader remoteConfigReader, FlagStore flagStore) {
    return Preconditions.checkNotNull(instance.downloader(client, remoteConfigReader, flagStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}

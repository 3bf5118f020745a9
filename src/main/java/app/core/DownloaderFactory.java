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

  private final Provider<HttpClient> contextProvider;

  private final Provider<RemoteConfigReader> storageProvider;

  private final Provider<FlagStore> apiClientProvider;

  public DownloaderFactory(AppModule module, Provider<HttpClient> contextProvider,
      Provider<RemoteConfigReader> storageProvider, Provider<FlagStore> apiClientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public OkDownload get() {
    // All three providers are queried in argument order on every call, before the module runs. A
    // null OkDownload is rejected.
    return Preconditions.checkNotNull(module.downloader(contextProvider.get(), storageProvider.get(), apiClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DownloaderFactory create(AppModule module, Provider<HttpClient> contextProvider,
      Provider<RemoteConfigReader> storageProvider, Provider<FlagStore> apiClientProvider) {
    return new DownloaderFactory(module, contextProvider, storageProvider, apiClientProvider);
  }

  /**
   * Static form. Arguments follow the module method's order: client, reader, then flag store.
   */
  public static OkDownload proxyDownloader(AppModule instance, HttpClient context,
      RemoteConfigReader storage, FlagStore apiClient) {
    return Preconditions.checkNotNull(instance.downloader(context, storage, apiClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}

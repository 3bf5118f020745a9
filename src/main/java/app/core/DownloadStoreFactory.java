/*
 * Dagger factory that holds AppModule and three providers. On each get() it draws the AppDatabase,
 * the ConfigStore and the FlagStore, in that order, and hands them to AppModule.downloadStore.
 */
package app.core;

import com.qualevik.premium.core.data.AppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies DownloadStore via AppModule.downloadStore, built from the database and both configs.
 */
public final class DownloadStoreFactory implements Factory<DownloadStore> {
  private final AppModule module;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<ConfigStore> configStoreProvider;

  private final Provider<FlagStore> flagStoreProvider;

  public DownloadStoreFactory(AppModule module, Provider<AppDatabase> databaseProvider,
      Provider<ConfigStore> configStoreProvider, Provider<FlagStore> flagStoreProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
    this.configStoreProvider = configStoreProvider;
    this.flagStoreProvider = flagStoreProvider;
  }

  @Override
  public DownloadStore get() {
    // A null DownloadStore from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.downloadStore(databaseProvider.get(), configStoreProvider.get(),
        flagStoreProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Builds a new factory on every call.
   */
  public static DownloadStoreFactory create(AppModule module, Provider<AppDatabase> databaseProvider,
      Provider<ConfigStore> configStoreProvider, Provider<FlagStore> flagStoreProvider) {
    return new DownloadStoreFactory(module, databaseProvider, configStoreProvider, flagStoreProvider);
  }
}

/*
 * Produces a PlayerLoadControl from a RemoteConfigReader and a FlagStore via
 * AppModule.playerLoadControl. The constructor stores both providers, and they are only queried
 * inside get, reader first and flag store second. proxyExporter takes the two objects ready-made.
 * Both routes throw NullPointerException if the module returns null.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ExporterFactory implements Factory<PlayerLoadControl> {
  private final AppModule module;

  private final Provider<RemoteConfigReader> remoteConfigReaderProvider;

  private final Provider<FlagStore> flagStoreProvider;

  public ExporterFactory(AppModule module, Provider<RemoteConfigReader> remoteConfigReaderProvider,
      Provider<FlagStore> flagStoreProvider) {
    this.module = module;
    this.remoteConfigReaderProvider = remoteConfigReaderProvider;
    this.flagStoreProvider = flagStoreProvider;
  }

  @Override
  public PlayerLoadControl get() {
    // Each get repeats both lookups and the module call, because this class keeps no instance of
    // its own.
    return Preconditions.checkNotNull(module.playerLoadControl(remoteConfigReaderProvider.get(), flagStoreProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ExporterFactory create(AppModule module,
      Provider<RemoteConfigReader> remoteConfigReaderProvider, Provider<FlagStore> flagStoreProvider) {
    return new ExporterFactory(module, remoteConfigReaderProvider, flagStoreProvider);
  }

  public static PlayerLoadControl proxyExporter(AppModule instance, RemoteConfigReader remoteConfigReader,
      FlagStore flagStore) {
    return Preconditions.checkNotNull(instance.playerLoadControl(remoteConfigReader, flagStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}

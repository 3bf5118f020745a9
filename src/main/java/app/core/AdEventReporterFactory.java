/*
 * Builds an AdEventReporter on each get from an AdEventDao, a ConfigStore and a
 * RemoteConfigReader, each drawn from its provider in that order and handed to
 * AppModule.adEventReporter. The factory keeps no instance between calls.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies AdEventReporter via AppModule.adEventReporter: the ad event DAO and both configs.
 */
public final class AdEventReporterFactory implements Factory<AdEventReporter> {
  private final AppModule module;

  private final Provider<AdEventDao> daoProvider;

  private final Provider<ConfigStore> configStoreProvider;

  private final Provider<RemoteConfigReader> remoteConfigProvider;

  public AdEventReporterFactory(AppModule module, Provider<AdEventDao> daoProvider,
      Provider<ConfigStore> configStoreProvider, Provider<RemoteConfigReader> remoteConfigProvider) {
    this.module = module;
    this.daoProvider = daoProvider;
    this.configStoreProvider = configStoreProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public AdEventReporter get() {
    // All three providers are read again on every get; a null reporter from the module throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(module.adEventReporter(daoProvider.get(), configStoreProvider.get(),
        remoteConfigProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry that stores the module and providers without reading any of them, so nothing is
   * built until get.
   */
  public static AdEventReporterFactory create(AppModule module, Provider<AdEventDao> daoProvider,
      Provider<ConfigStore> configStoreProvider, Provider<RemoteConfigReader> remoteConfigProvider) {
    return new AdEventReporterFactory(module, daoProvider, configStoreProvider, remoteConfigProvider);
  }
}

package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies ConnectivityMonitor from a ConfigStore and a UserManager.
 */
public final class SchedulerFactory implements Factory<ConnectivityMonitor> {
  private final AppModule module;

  private final Provider<ConfigStore> localStoreProvider;

  private final Provider<UserManager> trackerProvider;

  public SchedulerFactory(AppModule module, Provider<ConfigStore> localStoreProvider,
      Provider<UserManager> trackerProvider) {
    this.module = module;
    this.localStoreProvider = localStoreProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public ConnectivityMonitor get() {
    // Unlike LocalStoreFactory, this resolves UserManager eagerly, before the module method runs.
    // A null monitor is rejected.
    return Preconditions.checkNotNull(module.connectivityMonitor(localStoreProvider.get(), trackerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SchedulerFactory create(AppModule module,
      Provider<ConfigStore> localStoreProvider, Provider<UserManager> trackerProvider) {
    return new SchedulerFactory(module, localStoreProvider, trackerProvider);
  }

  /**
   * Static form with both dependencies already resolved.
   */
  public static ConnectivityMonitor proxyScheduler(AppModule instance, ConfigStore localStore,
      UserManager tracker) {
    return Preconditions.checkNotNull(instance.connectivityMonitor(localStore, tracker), "Cannot return null from a non-@Nullable @Provides method");
  }
}

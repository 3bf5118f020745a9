/*
 * Produces a ConnectivityMonitor from a ConfigStore and a UserManager via
 * AppModule.connectivityMonitor. Both providers are kept from construction and resolved inside
 * get, config store first and user manager second. proxyScheduler takes the two objects already
 * built. Both routes throw NullPointerException when the module returns null.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SchedulerFactory implements Factory<ConnectivityMonitor> {
  private final AppModule module;

  private final Provider<ConfigStore> configStoreProvider;

  private final Provider<UserManager> userManagerProvider;

  public SchedulerFactory(AppModule module, Provider<ConfigStore> configStoreProvider,
      Provider<UserManager> userManagerProvider) {
    this.module = module;
    this.configStoreProvider = configStoreProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public ConnectivityMonitor get() {
    // Unlike the Lazy that LocalStoreFactory hands to configStore, the UserManager here is
    // resolved immediately, on every call.
    return Preconditions.checkNotNull(module.connectivityMonitor(configStoreProvider.get(), userManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SchedulerFactory create(AppModule module,
      Provider<ConfigStore> configStoreProvider, Provider<UserManager> userManagerProvider) {
    return new SchedulerFactory(module, configStoreProvider, userManagerProvider);
  }

  public static ConnectivityMonitor proxyScheduler(AppModule instance, ConfigStore configStore,
      UserManager userManager) {
    return Preconditions.checkNotNull(instance.connectivityMonitor(configStore, userManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Builds a ConfigStore from a PreferencesProvider and a deferred UserManager through
 * AppModule.configStore. get resolves the preferences provider eagerly. It wraps the UserManager
 * provider in DoubleCheck.lazy, which resolves it at most once per wrapper, on first use. A new
 * wrapper is made on each get, so that cached value does not carry across calls.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;

import dagger.Lazy;

public final class LocalStoreFactory implements Factory<ConfigStore> {
  private final AppModule module;

  private final Provider<PreferencesProvider> preferencesProviderProvider;

  private final Provider<UserManager> userManagerProvider;

  public LocalStoreFactory(AppModule module, Provider<PreferencesProvider> preferencesProviderProvider,
      Provider<UserManager> userManagerProvider) {
    this.module = module;
    this.preferencesProviderProvider = preferencesProviderProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public ConfigStore get() {
    // UserManager is wrapped as a Lazy, so the module receives a handle and the user manager provider
    // is not queried during this call. A null store is rejected.
    return Preconditions.checkNotNull(module.configStore(preferencesProviderProvider.get(), DoubleCheck.lazy(userManagerProvider)), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LocalStoreFactory create(AppModule module,
      Provider<PreferencesProvider> preferencesProviderProvider, Provider<UserManager> userManagerProvider) {
    return new LocalStoreFactory(module, preferencesProviderProvider, userManagerProvider);
  }

  /**
   * Here the caller owns the Lazy, so when, and whether, the UserManager is resolved is up to the
   * caller.
   */
  public static ConfigStore proxyLocalStore(AppModule instance, PreferencesProvider preferencesProvider,
      Lazy<UserManager> userManager) {
    return Preconditions.checkNotNull(instance.configStore(preferencesProvider, userManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}

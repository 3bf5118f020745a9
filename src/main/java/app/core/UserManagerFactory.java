/*
 * Builds a UserManager by taking an AuthApi, a ConfigStore and a FlagStore from its Providers and
 * passing them to AccountModule.provideUserManager. Each get() calls the module again and nothing
 * is cached here, so the @Singleton scope has to come from whoever holds this factory. create and
 * proxyProvideUserManager are static entry points, and the proxy turns a null result into an
 * exception.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserManagerFactory implements Factory<UserManager> {
  private final AccountModule module;

  private final Provider<AuthApi> authApiProvider;

  private final Provider<ConfigStore> configStoreProvider;

  private final Provider<FlagStore> flagStoreProvider;

  public UserManagerFactory(AccountModule module,
      Provider<AuthApi> authApiProvider,
      Provider<ConfigStore> configStoreProvider,
      Provider<FlagStore> flagStoreProvider) {
    this.module = module;
    this.authApiProvider = authApiProvider;
    this.configStoreProvider = configStoreProvider;
    this.flagStoreProvider = flagStoreProvider;
  }

  @Override
  public UserManager get() {
    return provideInstance();
  }

  public UserManager provideInstance() {
    // Every dependency is fetched again from its Provider on each call; whether those are shared
    // instances depends on the providers.
    return proxyProvideUserManager(module, authApiProvider.get(), configStoreProvider.get(), flagStoreProvider.get());
  }

  public static UserManagerFactory create(AccountModule module,
      Provider<AuthApi> authApiProvider, Provider<ConfigStore> configStoreProvider,
      Provider<FlagStore> flagStoreProvider) {
    return new UserManagerFactory(module, authApiProvider, configStoreProvider, flagStoreProvider);
  }

  public static UserManager proxyProvideUserManager(AccountModule instance, AuthApi authApi,
      ConfigStore configStore, FlagStore flagStore) {
    return Preconditions.checkNotNull(instance.provideUserManager(authApi, configStore, flagStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}

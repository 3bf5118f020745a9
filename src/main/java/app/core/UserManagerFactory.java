package app.core;

/**
 * Each get builds a new UserManager from fresh dependencies. Any singleton behaviour must come
 * from a scoped wrapper around this.
 */
public final class UserManagerFactory implements ProvisionFactory {
  private final AccountModule module;

  private final InstanceProvider<AuthApi> authApiProvider;

  private final InstanceProvider<ConfigStore> configStoreProvider;

  private final InstanceProvider<FlagStore> flagStoreProvider;

  public UserManagerFactory(AccountModule module,
      InstanceProvider<AuthApi> authApiProvider,
      InstanceProvider<ConfigStore> configStoreProvider,
      InstanceProvider<FlagStore> flagStoreProvider) {
    this.module = module;
    this.authApiProvider = authApiProvider;
    this.configStoreProvider = configStoreProvider;
    this.flagStoreProvider = flagStoreProvider;
  }

  @Override
  public Object get() {
    return provideInstance();
  }

  public UserManager provideInstance() {
    // Dependencies are resolved in the order auth API, config store, flag store, on every call.
    return proxyProvideUserManager(module, authApiProvider.get(), configStoreProvider.get(), flagStoreProvider.get());
  }

  public static UserManagerFactory create(AccountModule module,
      InstanceProvider<AuthApi> authApiProvider, InstanceProvider<ConfigStore> configStoreProvider,
      InstanceProvider<FlagStore> flagStoreProvider) {
    return new UserManagerFactory(module, authApiProvider, configStoreProvider, flagStoreProvider);
  }

  public static UserManager proxyProvideUserManager(AccountModule instance, AuthApi authApi,
      ConfigStore configStore, FlagStore flagStore) {
    // Throws with this message if the module returns null.
    return ProvisionChecks.checkNotNull(instance.provideUserManager(authApi, configStore, flagStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}

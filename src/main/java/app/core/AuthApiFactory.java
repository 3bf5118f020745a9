package app.core;

/**
 * Each get calls provideAuthApi again with fresh dependencies. No instance is cached here.
 */
public final class AuthApiFactory implements ProvisionFactory {
  private final AccountModule module;

  private final InstanceProvider<HttpClient> okHttpClientProvider;

  private final InstanceProvider<PreferencesProvider> configProvider;

  public AuthApiFactory(AccountModule module,
      InstanceProvider<HttpClient> okHttpClientProvider,
      InstanceProvider<PreferencesProvider> configProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.configProvider = configProvider;
  }

  @Override
  public Object get() {
    return provideInstance();
  }

  public AuthApi provideInstance() {
    return proxyProvideAuthApi(module, okHttpClientProvider.get(), configProvider.get());
  }

  public static AuthApiFactory create(AccountModule module,
      InstanceProvider<HttpClient> okHttpClientProvider,
      InstanceProvider<PreferencesProvider> configProvider) {
    return new AuthApiFactory(module, okHttpClientProvider, configProvider);
  }

  public static AuthApi proxyProvideAuthApi(AccountModule instance, HttpClient client,
      PreferencesProvider configs) {
    // Throws with this message if the module returns null.
    return ProvisionChecks.checkNotNull(instance.provideAuthApi(client, configs), "Cannot return null from a non-@Nullable @Provides method");
  }
}

package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each get calls provideAuthApi again with fresh dependencies. No instance is cached here.
 */
public final class AuthApiFactory implements Factory<AuthApi> {
  private final AccountModule module;

  private final Provider<HttpClient> okHttpClientProvider;

  private final Provider<PreferencesProvider> configProvider;

  public AuthApiFactory(AccountModule module,
      Provider<HttpClient> okHttpClientProvider,
      Provider<PreferencesProvider> configProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.configProvider = configProvider;
  }

  @Override
  public AuthApi get() {
    return provideInstance();
  }

  public AuthApi provideInstance() {
    return proxyProvideAuthApi(module, okHttpClientProvider.get(), configProvider.get());
  }

  public static AuthApiFactory create(AccountModule module,
      Provider<HttpClient> okHttpClientProvider,
      Provider<PreferencesProvider> configProvider) {
    return new AuthApiFactory(module, okHttpClientProvider, configProvider);
  }

  public static AuthApi proxyProvideAuthApi(AccountModule instance, HttpClient client,
      PreferencesProvider configs) {
    // Throws with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideAuthApi(client, configs), "Cannot return null from a non-@Nullable @Provides method");
  }
}

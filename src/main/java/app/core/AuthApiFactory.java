/*
 * Builds an AuthApi by calling AccountModule.provideAuthApi with a client and a preferences
 * provider taken from its Providers on each get(). The factory caches nothing itself, so any
 * single-instance behaviour has to come from whoever wraps it. Preconditions.checkNotNull turns a
 * null result from the module method into an exception.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthApiFactory implements Factory<AuthApi> {
  private final AccountModule module;

  private final Provider<HttpClient> okHttpClientProvider;

  private final Provider<PreferencesProvider> preferencesProviderProvider;

  public AuthApiFactory(AccountModule module,
      Provider<HttpClient> okHttpClientProvider,
      Provider<PreferencesProvider> preferencesProviderProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.preferencesProviderProvider = preferencesProviderProvider;
  }

  @Override
  public AuthApi get() {
    return provideInstance();
  }

  public AuthApi provideInstance() {
    return proxyProvideAuthApi(module, okHttpClientProvider.get(), preferencesProviderProvider.get());
  }

  public static AuthApiFactory create(AccountModule module,
      Provider<HttpClient> okHttpClientProvider,
      Provider<PreferencesProvider> preferencesProviderProvider) {
    return new AuthApiFactory(module, okHttpClientProvider, preferencesProviderProvider);
  }

  /**
   * Static entry point that calls the module method without a factory instance and applies the
   * same null check.
   */
  public static AuthApi proxyProvideAuthApi(AccountModule instance, HttpClient client,
      PreferencesProvider preferencesProvider) {
    return Preconditions.checkNotNull(instance.provideAuthApi(client, preferencesProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}

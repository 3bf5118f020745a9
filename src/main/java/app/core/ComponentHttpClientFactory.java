/*
 * Dagger factory for the "app" HttpClient. get() reads the account manager and remote config from
 * their providers and passes them, with the module, to proxyProvideHttpClient. That method calls
 * ComponentModule.provideHttpClient and rejects a null result. create() builds the same factory as
 * the constructor.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ComponentHttpClientFactory implements Factory<HttpClient> {
  private final ComponentModule module;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<RemoteConfigReader> remoteConfigReaderProvider;

  public ComponentHttpClientFactory(ComponentModule module, Provider<AccountManager> accountManagerProvider, Provider<RemoteConfigReader> remoteConfigReaderProvider) {
    this.module = module;
    this.accountManagerProvider = accountManagerProvider;
    this.remoteConfigReaderProvider = remoteConfigReaderProvider;
  }

  @Override
  public HttpClient get() {
    // The providers are read on every call, and provideHttpClient starts a new builder each time,
    // so two get() calls on this factory return two separate clients.
    return proxyProvideHttpClient(module, accountManagerProvider.get(), remoteConfigReaderProvider.get());
  }

  public static ComponentHttpClientFactory create(ComponentModule module, Provider<AccountManager> accountManagerProvider, Provider<RemoteConfigReader> remoteConfigReaderProvider) {
    return new ComponentHttpClientFactory(module, accountManagerProvider, remoteConfigReaderProvider);
  }

  public static HttpClient proxyProvideHttpClient(ComponentModule instance, AccountManager accountManager, RemoteConfigReader remoteConfigReader) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message,
    // because the binding is not marked nullable.
    return Preconditions.checkNotNull(instance.provideHttpClient(accountManager, remoteConfigReader), "Cannot return null from a non-@Nullable @Provides method");
  }
}

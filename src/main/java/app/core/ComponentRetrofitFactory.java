/*
 * Dagger factory for the "media" HttpClient. get() reads the account manager, flag store and
 * remote config from their providers and hands them, with the module, to
 * proxyProvideMediaHttpClient. That method calls ComponentModule.provideMediaHttpClient and
 * rejects a null result.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ComponentRetrofitFactory implements Factory<HttpClient> {
  private final ComponentModule module;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<FlagStore> flagStoreProvider;

  private final Provider<RemoteConfigReader> remoteConfigReaderProvider;

  public ComponentRetrofitFactory(ComponentModule module, Provider<AccountManager> accountManagerProvider, Provider<FlagStore> flagStoreProvider, Provider<RemoteConfigReader> remoteConfigReaderProvider) {
    this.module = module;
    this.accountManagerProvider = accountManagerProvider;
    this.flagStoreProvider = flagStoreProvider;
    this.remoteConfigReaderProvider = remoteConfigReaderProvider;
  }

  @Override
  public HttpClient get() {
    // The arguments follow provideMediaHttpClient's parameter order. All three providers are
    // resolved afresh on each call, and the module builds a new builder each time, so repeated
    // get() calls do not share one client.
    return proxyProvideMediaHttpClient(module, accountManagerProvider.get(), flagStoreProvider.get(), remoteConfigReaderProvider.get());
  }

  public static ComponentRetrofitFactory create(ComponentModule module, Provider<AccountManager> accountManagerProvider, Provider<FlagStore> flagStoreProvider, Provider<RemoteConfigReader> remoteConfigReaderProvider) {
    return new ComponentRetrofitFactory(module, accountManagerProvider, flagStoreProvider, remoteConfigReaderProvider);
  }

  public static HttpClient proxyProvideMediaHttpClient(ComponentModule instance, AccountManager accountManager, FlagStore flagStore, RemoteConfigReader remoteConfigReader) {
    // A null client from the module makes checkNotNull throw a NullPointerException with this
    // message, so a caller never receives null.
    return Preconditions.checkNotNull(instance.provideMediaHttpClient(accountManager, flagStore, remoteConfigReader), "Cannot return null from a non-@Nullable @Provides method");
  }
}

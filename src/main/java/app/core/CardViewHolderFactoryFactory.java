/*
 * Dagger factory for CardViewHolderFactory. It keeps the UserNetworkModule and providers for the
 * HttpClient and FlagStore. Each get() pulls both values and passes them to the module's provider
 * method through the static proxy, which callers can also use with values they have already
 * resolved.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CardViewHolderFactoryFactory implements Factory<CardViewHolderFactory> {
  private final UserNetworkModule module;

  private final Provider<HttpClient> clientProvider;

  private final Provider<FlagStore> flagStoreProvider;

  public CardViewHolderFactoryFactory(UserNetworkModule module, Provider<HttpClient> clientProvider, Provider<FlagStore> flagStoreProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.flagStoreProvider = flagStoreProvider;
  }

  @Override
  public CardViewHolderFactory get() {
    // Both providers are resolved on every call, before the module method runs.
    return proxyProvideCardViewHolderFactory(module, clientProvider.get(), flagStoreProvider.get());
  }

  public static CardViewHolderFactoryFactory create(UserNetworkModule module, Provider<HttpClient> clientProvider, Provider<FlagStore> flagStoreProvider) {
    return new CardViewHolderFactoryFactory(module, clientProvider, flagStoreProvider);
  }

  public static CardViewHolderFactory proxyProvideCardViewHolderFactory(UserNetworkModule instance, HttpClient client, FlagStore flagStore) {
    // If the module method returns null, checkNotNull throws a NullPointerException with this
    // message instead of returning null.
    return Preconditions.checkNotNull(instance.provideCardViewHolderFactory(client, flagStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}

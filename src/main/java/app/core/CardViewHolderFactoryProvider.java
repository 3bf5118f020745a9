/*
 * Supplies the CardViewHolderFactory for injection. Each get() resolves the user HttpClient
 * provider and then the FlagStore provider, and passes both with the module to the static
 * provideCardViewHolderFactory. In the base module the result does not depend on either value, but
 * both providers are still resolved on every call.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CardViewHolderFactoryProvider implements Factory<CardViewHolderFactory> {
	private final UserNetworkModule module;

	private final Provider<HttpClient> userClientProvider;

	private final Provider<FlagStore> flagStoreProvider;

	public CardViewHolderFactoryProvider(UserNetworkModule module,
					  Provider<HttpClient> userClientProvider,
					  Provider<FlagStore> flagStoreProvider) {
		this.module = module;
		this.userClientProvider = userClientProvider;
		this.flagStoreProvider = flagStoreProvider;
	}

	@Override
	public CardViewHolderFactory get() {
		return provideCardViewHolderFactory(module, userClientProvider.get(), flagStoreProvider.get());
	}

	public static CardViewHolderFactoryProvider create(UserNetworkModule module,
									Provider<HttpClient> userClientProvider,
									Provider<FlagStore> flagStoreProvider) {
		return new CardViewHolderFactoryProvider(module, userClientProvider, flagStoreProvider);
	}

	public static CardViewHolderFactory provideCardViewHolderFactory(UserNetworkModule module, HttpClient client, FlagStore flagStore) {
		// The arguments follow the module method's order, client first and then flag store; a null
		// result throws with the message.
		return Preconditions.checkNotNull(module.provideCardViewHolderFactory( client, flagStore), "Cannot return null from a non-@Nullable @Provides method");
	}
}

package app.core;

/**
 * Each get() fetches a client and a flag store, then asks the module. Whatever the module's create
 * method returns is passed on, and nothing is cached.
 */
public final class CardViewHolderFactoryProvider implements DependencyFactory<CardViewHolderFactory> {
	private final UserNetworkModule module;

	private final DependencyProvider<HttpClient> userClientProvider;

	private final DependencyProvider<FlagStore> flagStoreProvider;

	public CardViewHolderFactoryProvider(UserNetworkModule module,
					  DependencyProvider<HttpClient> userClientProvider,
					  DependencyProvider<FlagStore> flagStoreProvider) {
		this.module = module;
		this.userClientProvider = userClientProvider;
		this.flagStoreProvider = flagStoreProvider;
	}

	@Override
	public CardViewHolderFactory get() {
		return provideCardViewHolderFactory(module, userClientProvider.get(), flagStoreProvider.get());
	}

	public static CardViewHolderFactoryProvider create(UserNetworkModule module,
									DependencyProvider<HttpClient> userClientProvider,
									DependencyProvider<FlagStore> flagStoreProvider) {
		return new CardViewHolderFactoryProvider(module, userClientProvider, flagStoreProvider);
	}

	public static CardViewHolderFactory provideCardViewHolderFactory(UserNetworkModule module, HttpClient client, FlagStore flagStore) {
		// The argument order must match the module method: client first, then flagStore.
		return NullChecks.checkNotNull(module.provideCardViewHolderFactory( client, flagStore), "Cannot return null from a non-@Nullable @Provides method");
	}
}

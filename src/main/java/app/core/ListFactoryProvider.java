package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the AccountBinder from three providers on every get(). No instance is kept.
 */
public final class ListFactoryProvider implements Factory<AccountBinder> {
	private final UserNetworkModule module;

	private final Provider<RecommendationConfig> onlineServiceProvider;

	/**
	 * Supplies the UserManager argument.
	 */
	private final Provider<UserManager> userManagerProvider;

	/**
	 * Supplies the AccountStateListener that is passed on as factory.
	 */
	private final Provider<AccountStateListener> factoryProvider;

	public ListFactoryProvider(UserNetworkModule module,
							   Provider<RecommendationConfig> onlineServiceProvider,
							   Provider<UserManager> userManagerProvider,
							   Provider<AccountStateListener> factoryProvider) {
		this.module = module;
		this.onlineServiceProvider = onlineServiceProvider;
		this.userManagerProvider = userManagerProvider;
		this.factoryProvider = factoryProvider;
	}

	@Override
	public AccountBinder get() {
		// Arguments go in module order: online service, user manager, listener.
		return provideListFactory(module, onlineServiceProvider.get(), userManagerProvider.get(), factoryProvider.get());
	}

	public static ListFactoryProvider create(UserNetworkModule module,
											 Provider<RecommendationConfig> onlineServiceProvider,
											 Provider<UserManager> userManagerProvider,
											 Provider<AccountStateListener> factoryProvider) {
		return new ListFactoryProvider(module, onlineServiceProvider, userManagerProvider, factoryProvider);
	}

	public static AccountBinder provideListFactory(UserNetworkModule module,
												   RecommendationConfig onlineService,
												   UserManager userManager,
												   AccountStateListener factory) {
		return Preconditions.checkNotNull(module.provideListFactory( onlineService, userManager, factory), "Cannot return null from a non-@Nullable @Provides method");
	}
}

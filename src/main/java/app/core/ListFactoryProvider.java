/*
 * Supplies the AccountBinder for injection. Each get() resolves the RecommendationConfig,
 * UserManager and AccountStateListener providers and passes them with the module to the static
 * provideListFactory. The base module builds a new DefaultAccountBinder from the three values in
 * that same order. Every get() resolves all three providers and calls the module again, since this
 * factory stores no result.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ListFactoryProvider implements Factory<AccountBinder> {
	private final UserNetworkModule module;

	/**
	 * Supplies the RecommendationConfig argument; in the module, that value is the Retrofit
	 * service that provideOnlineService builds on the user client.
	 */
	private final Provider<RecommendationConfig> recommendationConfigProvider;

	/**
	 * Supplies the UserManager argument.
	 */
	private final Provider<UserManager> userManagerProvider;

	/**
	 * Supplies the AccountStateListener argument.
	 */
	private final Provider<AccountStateListener> accountStateListenerProvider;

	public ListFactoryProvider(UserNetworkModule module,
							   Provider<RecommendationConfig> recommendationConfigProvider,
							   Provider<UserManager> userManagerProvider,
							   Provider<AccountStateListener> accountStateListenerProvider) {
		this.module = module;
		this.recommendationConfigProvider = recommendationConfigProvider;
		this.userManagerProvider = userManagerProvider;
		this.accountStateListenerProvider = accountStateListenerProvider;
	}

	@Override
	public AccountBinder get() {
		// Arguments go in module order: recommendation config, user manager, listener.
		return provideListFactory(module, recommendationConfigProvider.get(), userManagerProvider.get(), accountStateListenerProvider.get());
	}

	public static ListFactoryProvider create(UserNetworkModule module,
											 Provider<RecommendationConfig> recommendationConfigProvider,
											 Provider<UserManager> userManagerProvider,
											 Provider<AccountStateListener> accountStateListenerProvider) {
		return new ListFactoryProvider(module, recommendationConfigProvider, userManagerProvider, accountStateListenerProvider);
	}

	public static AccountBinder provideListFactory(UserNetworkModule module,
												   RecommendationConfig recommendationConfig,
												   UserManager userManager,
												   AccountStateListener accountStateListener) {
		// If the module returns null, checkNotNull throws with the message, so a binder that fails
		// to build shows up when it is injected.
		return Preconditions.checkNotNull(module.provideListFactory( recommendationConfig, userManager, accountStateListener), "Cannot return null from a non-@Nullable @Provides method");
	}
}

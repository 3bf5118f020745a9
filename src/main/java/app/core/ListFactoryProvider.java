package app.core;

/**
 * Builds the AccountBinder from three providers on every get(). No instance is kept.
 */
public final class ListFactoryProvider implements DependencyFactory<AccountBinder> {
	private final UserNetworkModule module;

	private final DependencyProvider<RecommendationConfig> onlineServiceProvider;

	/**
	 * Despite its name, this supplies the UserManager argument.
	 */
	private final DependencyProvider<UserManager> networkProvider;

	/**
	 * Supplies the AccountStateListener that is passed on as factory.
	 */
	private final DependencyProvider<AccountStateListener> factoryProvider;

	public ListFactoryProvider(UserNetworkModule module,
							   DependencyProvider<RecommendationConfig> onlineServiceProvider,
							   DependencyProvider<UserManager> networkProvider,
							   DependencyProvider<AccountStateListener> factoryProvider) {
		this.module = module;
		this.onlineServiceProvider = onlineServiceProvider;
		this.networkProvider = networkProvider;
		this.factoryProvider = factoryProvider;
	}

	@Override
	public AccountBinder get() {
		// Arguments go in module order: online service, user manager, listener.
		return provideListFactory(module, onlineServiceProvider.get(), networkProvider.get(), factoryProvider.get());
	}

	public static ListFactoryProvider create(UserNetworkModule module,
											 DependencyProvider<RecommendationConfig> onlineServiceProvider,
											 DependencyProvider<UserManager> networkProvider,
											 DependencyProvider<AccountStateListener> factoryProvider) {
		return new ListFactoryProvider(module, onlineServiceProvider, networkProvider, factoryProvider);
	}

	public static AccountBinder provideListFactory(UserNetworkModule module,
												   RecommendationConfig onlineService,
												   UserManager userManager,
												   AccountStateListener factory) {
		return NullChecks.checkNotNull(module.provideListFactory( onlineService, userManager, factory), "Cannot return null from a non-@Nullable @Provides method");
	}
}

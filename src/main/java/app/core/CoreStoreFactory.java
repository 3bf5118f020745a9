package app.core;

/**
 * Each get() fetches an AnalyticsApi from its provider and wraps it in a new ExposureReporter2 via
 * the module. Nothing is cached here.
 */
public final class CoreStoreFactory implements DependencyFactory<ExposureReporter2> {
	private final UserNetworkModule module;

	private final DependencyProvider<AnalyticsApi> coreServiceProvider;

	public CoreStoreFactory(UserNetworkModule module,
							DependencyProvider<AnalyticsApi> coreServiceProvider) {
		this.module = module;
		this.coreServiceProvider = coreServiceProvider;
	}

	@Override
	public ExposureReporter2 get() {
		return provideCoreStore(module, coreServiceProvider.get());
	}

	public static CoreStoreFactory create(UserNetworkModule module,
										  DependencyProvider<AnalyticsApi> coreServiceProvider) {
		return new CoreStoreFactory(module, coreServiceProvider);
	}

	public static ExposureReporter2 provideCoreStore(UserNetworkModule module, AnalyticsApi service) {
		return NullChecks.checkNotNull(module.provideCoreStore( service), "Cannot return null from a non-@Nullable @Provides method");
	}
}

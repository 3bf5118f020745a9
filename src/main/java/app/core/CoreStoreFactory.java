package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() fetches an AnalyticsApi from its provider and wraps it in a new ExposureReporter2 via
 * the module. Nothing is cached here.
 */
public final class CoreStoreFactory implements Factory<ExposureReporter2> {
	private final UserNetworkModule module;

	private final Provider<AnalyticsApi> coreServiceProvider;

	public CoreStoreFactory(UserNetworkModule module,
							Provider<AnalyticsApi> coreServiceProvider) {
		this.module = module;
		this.coreServiceProvider = coreServiceProvider;
	}

	@Override
	public ExposureReporter2 get() {
		return provideCoreStore(module, coreServiceProvider.get());
	}

	public static CoreStoreFactory create(UserNetworkModule module,
										  Provider<AnalyticsApi> coreServiceProvider) {
		return new CoreStoreFactory(module, coreServiceProvider);
	}

	public static ExposureReporter2 provideCoreStore(UserNetworkModule module, AnalyticsApi service) {
		return Preconditions.checkNotNull(module.provideCoreStore( service), "Cannot return null from a non-@Nullable @Provides method");
	}
}

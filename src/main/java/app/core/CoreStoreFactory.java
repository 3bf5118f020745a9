/*
 * Supplies the ExposureReporter2 for injection from a single AnalyticsApi dependency. In the
 * module, that AnalyticsApi is in turn built on the user HttpClient by provideCoreService.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CoreStoreFactory implements Factory<ExposureReporter2> {
	private final UserNetworkModule module;

	private final Provider<AnalyticsApi> analyticsApiProvider;

	public CoreStoreFactory(UserNetworkModule module,
							Provider<AnalyticsApi> analyticsApiProvider) {
		this.module = module;
		this.analyticsApiProvider = analyticsApiProvider;
	}

	@Override
	public ExposureReporter2 get() {
		return provideCoreStore(module, analyticsApiProvider.get());
	}

	public static CoreStoreFactory create(UserNetworkModule module,
										  Provider<AnalyticsApi> analyticsApiProvider) {
		return new CoreStoreFactory(module, analyticsApiProvider);
	}

	public static ExposureReporter2 provideCoreStore(UserNetworkModule module, AnalyticsApi analyticsApi) {
		// A null reporter from the module throws with the message.
		return Preconditions.checkNotNull(module.provideCoreStore( analyticsApi), "Cannot return null from a non-@Nullable @Provides method");
	}
}

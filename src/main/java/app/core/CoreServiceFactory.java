/*
 * Supplies the AnalyticsApi for injection. Each get() takes an HttpClient from the user client
 * provider and hands it with the module to the static provideCoreService, which wraps the module
 * call in a null check.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CoreServiceFactory implements Factory<AnalyticsApi> {
	private final UserNetworkModule module;

	private final Provider<HttpClient> userClientProvider;

	public CoreServiceFactory(UserNetworkModule module, Provider<HttpClient> userClientProvider) {
		this.module = module;
		this.userClientProvider = userClientProvider;
	}

	@Override
	public AnalyticsApi get() {
		// The client is fetched anew on each call, so what it returns depends on how the provider
		// itself scopes its clients.
		return provideCoreService(module, userClientProvider.get());
	}

	public static CoreServiceFactory create(UserNetworkModule module,
											Provider<HttpClient> userClientProvider) {
		return new CoreServiceFactory(module, userClientProvider);
	}

	public static AnalyticsApi provideCoreService(UserNetworkModule module, HttpClient client) {
		return Preconditions.checkNotNull(module.provideCoreService( client), "Cannot return null from a non-@Nullable @Provides method");
	}
}

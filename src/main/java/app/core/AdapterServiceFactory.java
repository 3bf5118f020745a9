/*
 * Supplies the FeedService for dependency injection. Each get() pulls an HttpClient from the user
 * client provider and passes it, together with the module, to the static provideAdapterService.
 * That static method is also reachable directly, without an instance, and the factory keeps no
 * built service between calls.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AdapterServiceFactory implements Factory<FeedService> {
	private final UserNetworkModule module;

	private final Provider<HttpClient> userClientProvider;

	public AdapterServiceFactory(UserNetworkModule module,
								 Provider<HttpClient> userClientProvider) {
		this.module = module;
		this.userClientProvider = userClientProvider;
	}

	@Override
	public FeedService get() {
		return provideAdapterService(module, userClientProvider.get());
	}

	public static AdapterServiceFactory create(UserNetworkModule module,
											   Provider<HttpClient> userClientProvider) {
		return new AdapterServiceFactory(module, userClientProvider);
	}

	public static FeedService provideAdapterService(UserNetworkModule module, HttpClient client) {
		// A null service from the module makes checkNotNull throw with this message, so the
		// failure shows at injection time rather than at first use.
		return Preconditions.checkNotNull(module.provideAdapterService(client), "Cannot return null from a non-@Nullable @Provides method");
	}
}

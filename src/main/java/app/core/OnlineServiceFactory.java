/*
 * Supplies the RecommendationConfig for injection. Each get() takes the user HttpClient from its
 * provider and passes it with the module to provideOnlineService, where a Retrofit service is
 * built on that client with the online API base URL and the Wire converter.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class OnlineServiceFactory implements Factory<RecommendationConfig> {
	private final UserNetworkModule module;

	private final Provider<HttpClient> userClientProvider;

	public OnlineServiceFactory(UserNetworkModule module,
								Provider<HttpClient> userClientProvider) {
		this.module = module;
		this.userClientProvider = userClientProvider;
	}

	@Override
	public RecommendationConfig get() {
		return provideOnlineService(module, userClientProvider.get());
	}

	public static OnlineServiceFactory create(UserNetworkModule module,
											  Provider<HttpClient> userClientProvider) {
		return new OnlineServiceFactory(module, userClientProvider);
	}

	public static RecommendationConfig provideOnlineService(UserNetworkModule module, HttpClient client) {
		// A null service from the module throws with the message.
		return Preconditions.checkNotNull(module.provideOnlineService( client), "Cannot return null from a non-@Nullable @Provides method");
	}
}

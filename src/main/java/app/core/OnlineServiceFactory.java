package app.core;

/**
 * Each get() pulls a client and builds a fresh Wire-backed RecommendationConfig through the
 * module. Nothing is cached in this factory.
 */
public final class OnlineServiceFactory implements DependencyFactory<RecommendationConfig> {
	private final UserNetworkModule module;

	private final DependencyProvider<HttpClient> userClientProvider;

	public OnlineServiceFactory(UserNetworkModule module,
								DependencyProvider<HttpClient> userClientProvider) {
		this.module = module;
		this.userClientProvider = userClientProvider;
	}

	@Override
	public RecommendationConfig get() {
		return provideOnlineService(module, userClientProvider.get());
	}

	public static OnlineServiceFactory create(UserNetworkModule module,
											  DependencyProvider<HttpClient> userClientProvider) {
		return new OnlineServiceFactory(module, userClientProvider);
	}

	public static RecommendationConfig provideOnlineService(UserNetworkModule module, HttpClient client) {
		return NullChecks.checkNotNull(module.provideOnlineService( client), "Cannot return null from a non-@Nullable @Provides method");
	}
}

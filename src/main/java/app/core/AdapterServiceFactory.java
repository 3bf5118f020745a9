package app.core;

/**
 * Each get() pulls the current client and builds a fresh FeedService through the module. Nothing
 * is cached here.
 */
public final class AdapterServiceFactory implements DependencyFactory<FeedService> {
	private final UserNetworkModule module;

	private final DependencyProvider<HttpClient> userClientProvider;

	public AdapterServiceFactory(UserNetworkModule module,
								 DependencyProvider<HttpClient> userClientProvider) {
		this.module = module;
		this.userClientProvider = userClientProvider;
	}

	@Override
	public FeedService get() {
		return provideAdapterService(module, userClientProvider.get());
	}

	public static AdapterServiceFactory create(UserNetworkModule module,
											   DependencyProvider<HttpClient> userClientProvider) {
		return new AdapterServiceFactory(module, userClientProvider);
	}

	public static FeedService provideAdapterService(UserNetworkModule module, HttpClient client) {
		// A null from the module breaks the non-@Nullable @Provides contract named in the message.
		return NullChecks.checkNotNull(module.provideAdapterService(client), "Cannot return null from a non-@Nullable @Provides method");
	}
}

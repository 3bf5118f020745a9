package app.core;

/**
 * Each get() builds a whole new client through the module. That call also overwrites the module's
 * stored client and account manager, so update() uses the most recently built one.
 */
public final class UserHttpClientFactory implements DependencyFactory<HttpClient> {
	private final UserNetworkModule module;

	/**
	 * Despite its name, this supplies the UserManager.
	 */
	private final DependencyProvider<UserManager> networkProvider;

	/**
	 * Supplies the AccountManager that update() later checks for login state.
	 */
	private final DependencyProvider<AccountManager> sessionProvider;

	private final DependencyProvider<PlaybackController> playbackControllerProvider;

	private final DependencyProvider<RemoteConfigReader> remoteConfigReaderProvider;

	public UserHttpClientFactory(UserNetworkModule module,
								 DependencyProvider<UserManager> networkProvider,
								 DependencyProvider<AccountManager> sessionProvider,
								 DependencyProvider<PlaybackController> playbackControllerProvider,
								 DependencyProvider<RemoteConfigReader> remoteConfigReaderProvider) {
		this.module = module;
		this.networkProvider = networkProvider;
		this.sessionProvider = sessionProvider;
		this.playbackControllerProvider = playbackControllerProvider;
		this.remoteConfigReaderProvider = remoteConfigReaderProvider;
	}

	@Override
	public HttpClient get() {
		return provideUserHttpClient(module, networkProvider.get(), sessionProvider.get(), playbackControllerProvider.get(), remoteConfigReaderProvider.get());
	}

	public static UserHttpClientFactory create(UserNetworkModule module,
											   DependencyProvider<UserManager> networkProvider,
											   DependencyProvider<AccountManager> sessionProvider,
											   DependencyProvider<PlaybackController> playbackControllerProvider,
											   DependencyProvider<RemoteConfigReader> remoteConfigReaderProvider) {
		return new UserHttpClientFactory(module, networkProvider, sessionProvider, playbackControllerProvider, remoteConfigReaderProvider);
	}

	public static HttpClient provideUserHttpClient(UserNetworkModule module,
												   UserManager userManager,
												   AccountManager accountManager,
												   PlaybackController playbackController,
												   RemoteConfigReader remoteConfigReader) {
		// Every client built here shares the module's single static cache.
		return NullChecks.checkNotNull(module.provideUserHttpClient( userManager, accountManager, playbackController, remoteConfigReader), "Cannot return null from a non-@Nullable @Provides method");
	}
}

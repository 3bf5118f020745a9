/*
 * Supplies the user HttpClient for injection. Each get() resolves UserManager, AccountManager,
 * PlaybackController and RemoteConfigReader in that order, then passes them with the module to
 * provideUserHttpClient. Besides returning the client, the module stores it and the AccountManager
 * in its own fields, and its update method reads those fields later. So every get() also replaces
 * the client and session that the module's background re-send uses.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UserHttpClientFactory implements Factory<HttpClient> {
	private final UserNetworkModule module;

	/**
	 * Supplies the UserManager.
	 */
	private final Provider<UserManager> userManagerProvider;

	/**
	 * This AccountManager becomes the module's stored session: the cache control interceptor is
	 * given it, and update checks its connection state.
	 */
	private final Provider<AccountManager> accountManagerProvider;

	private final Provider<PlaybackController> playbackControllerProvider;

	/**
	 * Passed on to the CDN host rewriter interceptor in the client chain.
	 */
	private final Provider<RemoteConfigReader> remoteConfigReaderProvider;

	public UserHttpClientFactory(UserNetworkModule module,
								 Provider<UserManager> userManagerProvider,
								 Provider<AccountManager> accountManagerProvider,
								 Provider<PlaybackController> playbackControllerProvider,
								 Provider<RemoteConfigReader> remoteConfigReaderProvider) {
		this.module = module;
		this.userManagerProvider = userManagerProvider;
		this.accountManagerProvider = accountManagerProvider;
		this.playbackControllerProvider = playbackControllerProvider;
		this.remoteConfigReaderProvider = remoteConfigReaderProvider;
	}

	@Override
	public HttpClient get() {
		return provideUserHttpClient(module, userManagerProvider.get(), accountManagerProvider.get(), playbackControllerProvider.get(), remoteConfigReaderProvider.get());
	}

	public static UserHttpClientFactory create(UserNetworkModule module,
											   Provider<UserManager> userManagerProvider,
											   Provider<AccountManager> accountManagerProvider,
											   Provider<PlaybackController> playbackControllerProvider,
											   Provider<RemoteConfigReader> remoteConfigReaderProvider) {
		return new UserHttpClientFactory(module, userManagerProvider, accountManagerProvider, playbackControllerProvider, remoteConfigReaderProvider);
	}

	public static HttpClient provideUserHttpClient(UserNetworkModule module,
												   UserManager userManager,
												   AccountManager accountManager,
												   PlaybackController playbackController,
												   RemoteConfigReader remoteConfigReader) {
		// The arguments follow the module method's order: user manager, account manager, playback
		// controller, remote config reader; a null client throws with the message.
		return Preconditions.checkNotNull(module.provideUserHttpClient( userManager, accountManager, playbackController, remoteConfigReader), "Cannot return null from a non-@Nullable @Provides method");
	}
}

/*
 * Supplies the PlaybackController for injection with no input but the module. The base module
 * builds a new controller around a PersistentCookieStore on the module's Context, and
 * UserHttpClientFactory takes one such controller as an input to the user client.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlaybackControllerFactory implements Factory<PlaybackController> {
	private final UserNetworkModule module;

	public PlaybackControllerFactory(UserNetworkModule module) {
		this.module = module;
	}

	@Override
	public PlaybackController get() {
		return providePlaybackController(module);
	}

	public static PlaybackControllerFactory create(UserNetworkModule module) {
		return new PlaybackControllerFactory(module);
	}

	public static PlaybackController providePlaybackController(UserNetworkModule module) {
		// A null controller from the module throws here with the message.
		return Preconditions.checkNotNull(module.providePlaybackController(), "Cannot return null from a non-@Nullable @Provides method");
	}
}

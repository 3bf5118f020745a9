/*
 * Static helpers that assign a remote config reader, a flag store and a card view holder factory
 * straight into fields of a feed playback controller. They make no checks, and each call
 * overwrites the previous value.
 */
package app.core;

import com.alvatix.premium.playback.feed.FeedPlaybackControllerImpl;

public final class FeedPlaybackSetters {
    public static void setPlaybackListener(FeedPlaybackControllerImpl controller, RemoteConfigReader reader) {
        controller.mRemoteConfig = reader;
    }

    public static void setPlaybackCallback(FeedPlaybackControllerImpl controller, FlagStore flags) {
        controller.mRemoteSwitch = flags;
    }

    public static void setPlaybackHelper(FeedPlaybackControllerImpl controller, CardViewHolderFactory factory) {
        controller.mMixedListDelegate = factory;
    }
}

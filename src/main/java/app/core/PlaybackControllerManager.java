package app.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.alvatix.premium.playback.feed.FeedPlaybackControllerImpl;

import java.util.Map;
import java.util.WeakHashMap;

/** The feed player controller of each screen, found from any fragment of that screen. */
public final class PlaybackControllerManager {
    private static final Map<FragmentActivity, IFeedPlaybackController> CONTROLLERS = new WeakHashMap<>();

    private PlaybackControllerManager() {
    }

    public static void register(FragmentActivity activity, IFeedPlaybackController controller) {
        CONTROLLERS.put(activity, controller);
    }

    /**
     * Null when the fragment is not attached or its screen is gone. A live screen's first card that
     * asks gets the screen's controller made, following the screen's lifecycle.
     */
    public static IFeedPlaybackController find(Fragment fragment) {
        FragmentActivity activity = fragment == null ? null : fragment.getActivity();
        if (activity == null) {
            return null;
        }
        IFeedPlaybackController controller = CONTROLLERS.get(activity);
        if (controller == null && activity.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
            controller = new FeedPlaybackControllerImpl(activity);
            activity.getLifecycle().addObserver(controller);
            activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    CONTROLLERS.remove(activity);
                }
            });
            register(activity, controller);
        }
        return controller;
    }
}

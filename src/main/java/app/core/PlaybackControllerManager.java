package app.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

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

    /** Null when the fragment is not attached or its screen has no controller. */
    public static IFeedPlaybackController find(Fragment fragment) {
        FragmentActivity activity = fragment == null ? null : fragment.getActivity();
        return activity == null ? null : CONTROLLERS.get(activity);
    }
}

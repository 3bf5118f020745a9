/*
 * Static helpers that write a RemoteConfigReader or a FlagStore directly into the matching field
 * of a given VerticalCustomSpeedRecycleView.
 */
package app.core;

import com.tordevio.base.VerticalCustomSpeedRecycleView;

public final class RecycleViewAccessor {
    public static void setRemoteConfig(
        final VerticalCustomSpeedRecycleView view,
        final RemoteConfigReader remoteConfig) {
        view.remoteConfig = remoteConfig;
    }

    public static void setFlagStore(
        final VerticalCustomSpeedRecycleView view,
        final FlagStore flagStore) {
        view.flagStore = flagStore;
    }
}

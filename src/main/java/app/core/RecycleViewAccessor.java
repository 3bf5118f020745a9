package app.core;

import com.tordevio.base.VerticalCustomSpeedRecycleView;

public final class RecycleViewAccessor {
    public static void setTouchListener(
        final VerticalCustomSpeedRecycleView view,
        final RemoteConfigReader listener) {
        view.touchListener = listener;
    }

    public static void setScrollListener(
        final VerticalCustomSpeedRecycleView view,
        final FlagStore listener) {
        view.scrollListener = listener;
    }
}

package app.core;

import com.tordevio.base.VerticalCustomSpeedRecycleView;

public final class RecycleViewAccessor {
    public static void setTouchListener(
        final VerticalCustomSpeedRecycleView view,
        final TouchListener listener) {
        view.touchListener = listener;
    }

    public static void setScrollListener(
        final VerticalCustomSpeedRecycleView view,
        final ScrollListener listener) {
        view.scrollListener = listener;
    }
}

package app.core;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

/**
 * Tracks drags that start at one edge of a view group, handing the touch events to the
 * framework's ViewDragHelper. Edge flags are ViewDragHelper's: 1 left, 2 right.
 */
public final class TouchDetector {

    /** Decides whether a drag may take hold of a child. */
    public interface ViewFilter {
        boolean accept(View child, int pointerId);
    }

    private final ViewDragHelper helper;

    private TouchDetector(ViewGroup parent, final ViewFilter filter) {
        helper = ViewDragHelper.create(parent, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                return filter.accept(child, pointerId);
            }
        });
    }

    public static TouchDetector create(ViewGroup parent, ViewFilter filter) {
        return new TouchDetector(parent, filter);
    }

    /** Tracks drags from the given edge only. */
    public void setLayoutDirection(int edge) {
        helper.setEdgeTrackingEnabled(edge);
    }

    /** Always takes the event, so the rest of the gesture comes here too. */
    public boolean onTouchEvent(MotionEvent event) {
        helper.processTouchEvent(event);
        return true;
    }

    /** Whether the current gesture began at the given edge. */
    public boolean isSwiping(int edge) {
        return helper.isEdgeTouched(edge);
    }
}

/*
 * Wraps a TouchDetector attached to a ViewGroup: it passes touch events through and asks whether a
 * swipe is under way. attach builds the detector with a filter that rejects every child. The
 * constructor reads a right-to-left resource flag and passes edge value 2 or 1 to the detector.
 */
package app.core;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public class SwipeGestureHelper {

    private TouchDetector dragHelper;

    // edge flag: 2 for right-to-left layouts, otherwise 1
    private int layoutDirection = 1;

    private SwipeGestureHelper(Context context, TouchDetector touchDetector) {
        dragHelper = touchDetector;
        layoutDirection = context.getResources().getBoolean(AppResources.BoolIds.is_right_to_left)
                ? 2 : 1;
        dragHelper.setLayoutDirection(layoutDirection);
    }

    public static SwipeGestureHelper attach(@NonNull final ViewGroup viewGroup) {
        final TouchDetector touchDetector = TouchDetector.create(
                viewGroup,
                new TouchDetector.ViewFilter() {
                    @Override
                    public boolean accept(View child, int pointerId) {
                        return false;
                    }
                });

        return new SwipeGestureHelper(viewGroup.getContext(), touchDetector);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return dragHelper.onTouchEvent(event);
    }

    public boolean isSwiping() {
        // Uses the same edge value that was given to the detector in the constructor.
        return dragHelper.isSwiping(layoutDirection);
    }

}

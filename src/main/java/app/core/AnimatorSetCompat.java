/*
 * Groups view property animators so they start together, applying a shared duration, interpolator
 * and listener to each one only when start runs. An internal adapter listens to every animator and
 * turns their callbacks into one start and one end for the outer listener. While the started flag
 * is set, addAnimator and the setters ignore their input and start does nothing; cancel or the
 * final end clears it.
 */
package app.core;

import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.RestrictTo;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import java.util.ArrayList;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class AnimatorSetCompat {
    final ArrayList<ViewPropertyAnimatorCompat> animators = new ArrayList<>();
    private long duration = -1;
    private Interpolator interpolator;
    ViewPropertyAnimatorListener listener;
    private boolean started;
    /**
     * Its own started flag lets only the first animator's start reach the outer listener, which
     * receives null instead of a view.
     */
    private final ViewPropertyAnimatorListenerAdapter internalListener = new ViewPropertyAnimatorListenerAdapter() {

        private boolean started = false;
        private int endCount = 0;

        @Override
        public void onAnimationStart(final View target) {
            if (started) {
                return;
            }
            started = true;
            if (listener != null) {
                listener.onAnimationStart(null);
            }
        }

        @Override
        public void onAnimationEnd(final View target) {
            endCount++;
            // With three animators the outer end fires on the third end callback; reset then
            // clears both flags so the set can start again.
            if (endCount == animators.size()) {
                if (listener != null) {
                    listener.onAnimationEnd(null);
                }
                reset();
            }
        }

        void reset() {
            endCount = 0;
            started = false;
            resetStarted();
        }
    };

    public AnimatorSetCompat addAnimator(final ViewPropertyAnimatorCompat animator) {
        if (!started) {
            animators.add(animator);
        }
        return this;
    }

    public AnimatorSetCompat playAfter(final ViewPropertyAnimatorCompat first, final ViewPropertyAnimatorCompat second) {
        animators.add(first);
        // The delay is read now: a first animator of 300 ms makes the second begin 300 ms after
        // start, even if start later applies another duration.
        second.setStartDelay(first.getDuration());
        animators.add(second);
        return this;
    }

    public void start() {
        if (started) {
            return;
        }

        for (final ViewPropertyAnimatorCompat animator : animators) {
            if (duration >= 0) {
                animator.setDuration(duration);
            }
            if (interpolator != null) {
                animator.setInterpolator(interpolator);
            }
            // The adapter is attached only when an outer listener exists, so without one the
            // started flag stays set until cancel.
            if (listener != null) {
                animator.setListener(internalListener);
            }
            animator.start();
        }
        started = true;
    }

    void resetStarted() {
        started = false;
    }

    public void cancel() {
        if (!started) {
            return;
        }

        for (final ViewPropertyAnimatorCompat animator : animators) {
            animator.cancel();
        }
        started = false;
    }

    public AnimatorSetCompat setDuration(final long duration) {
        if (!started) {
            this.duration = duration;
        }
        return this;
    }

    public AnimatorSetCompat setInterpolator(final Interpolator interpolator) {
        if (!started) {
            this.interpolator = interpolator;
        }
        return this;
    }

    public AnimatorSetCompat setListener(final ViewPropertyAnimatorListener listener) {
        if (!started) {
            this.listener = listener;
        }
        return this;
    }
}

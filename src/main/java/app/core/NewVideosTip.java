/*
 * Shows a short tip over a list fragment saying how many new items arrived. show() builds the
 * message and inflates the tip, hidden, into the fragment's root FrameLayout. When the tip
 * attaches, a posted slideIn moves it down from above and registers a touch listener on the list.
 * When the slide finishes, fadeOut is scheduled for one second later through run(). A touch-down
 * on the list also starts fadeOut. When the fade ends, the tip is removed from its parent. The
 * detach callback then cancels animators, unregisters the listener and drops pending callbacks.
 * show() and showForCards() return false while enabled is false, and nothing in this class sets it
 * to true.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.core.platform.fragment.MixedListFragment;
import com.alvatix.util.ProductionEnv;

import java.util.List;

public final class NewVideosTip
        implements
        View.OnAttachStateChangeListener,
        Runnable {

    private static boolean enabled = false;

    /**
     * LinearInterpolator keeps no state, so one instance serves both animations of every tip.
     */
    private static final Interpolator interpolator = new LinearInterpolator();

    private final Context context;
    private final MixedListFragment fragment;
    private ViewGroup tipView;
    private final String message;
    private final FrameLayout container;
    private ValueAnimator slideInAnimator;
    private ValueAnimator fadeOutAnimator;

    /**
     * A touch-down anywhere on the list starts the fade. The method returns the base class's
     * result, so the touch is not taken from the list and scrolling still works.
     */
    private final RecyclerView.OnItemTouchListener scrollListener = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                fadeOut();
            }
            return super.onInterceptTouchEvent(rv, e);
        }
    };

    /**
     * All the work happens in the constructor. show() keeps no reference to the instance, which
     * stays reachable through the listener and callbacks registered on tipView.
     */
    private NewVideosTip(MixedListFragment fragment, FrameLayout frameLayout, String message) {
        this.message = message;
        container = frameLayout;
        this.fragment = fragment;
        // getContext() is null when the fragment is not attached, and LayoutInflater.from would
        // then fail in initView.
        this.context = fragment.getContext();
        initView();
    }

    private void initView() {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // The container supplies layout params but attachToRoot is false. The view is added
        // explicitly after the listener is registered, so its attach event is not missed.
        tipView = (ViewGroup) inflater.inflate(
                ResourceIds2.LayoutIds.view_content_update_tips, container, false);
        final TextView messageText = tipView.findViewById(ResourceIds2.ViewIds.message);
        messageText.setText(message);

        tipView.addOnAttachStateChangeListener(this);
        // INVISIBLE rather than GONE, so the tip is measured in the next layout pass and slideIn
        // can read its real height.
        tipView.setVisibility(View.INVISIBLE);
        container.addView(tipView);
    }

    /**
     * A null or empty list returns false. Otherwise the list's size becomes the count shown in the
     * message.
     */
    public static boolean showForCards(MixedListFragment fragment, List<Card> cards,
                                       int loadType) {
        if (!enabled) {
            return false;
        }

        if (cards == null || cards.isEmpty()) {
            return false;
        }

        return show(fragment, cards.size(), loadType);
    }

    public static boolean show(MixedListFragment fragment, int card_length, int loadType) {
        if (!enabled) {
            return false;
        }

        // Any loadType other than 0 returns false without showing a tip.
        if (loadType != 0) {
            return false;
        }
        final View view = fragment.getView();
        if (view instanceof FrameLayout) {
            final Resources resources = fragment.getResources();
            // The count selects the plural form and is also formatted into the text. For example,
            // 5 uses the form for 5 and shows "5".
            final String message = resources.getQuantityString(ResourceIds2.PluralsIds.new_videos_for_you, card_length, card_length);
            new NewVideosTip(fragment, (FrameLayout) view, message);
        } else {
            // The tip can only be overlaid on a FrameLayout root. For any other root the problem
            // is reported, nothing is inflated and false is returned.
            ProductionEnv.throwExceptForDebugging(new IllegalStateException("Only show in FrameLayout"));
            return false;
        }
        return true;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        // Posted so the slide starts after the layout pass that follows attach, when
        // getMeasuredHeight is known.
        tipView.post(new Runnable() {
            @Override
            public void run() {
                slideIn();
            }
        });
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        // Cancelling sets the cancelled flag in each animation's listener, so neither schedules a
        // fade nor removes the view after detach.
        if (slideInAnimator != null && slideInAnimator.isRunning()) {
            slideInAnimator.cancel();
        }

        if (fadeOutAnimator != null && fadeOutAnimator.isRunning()) {
            fadeOutAnimator.cancel();
        }

        unregisterScrollListener();

        // Drops the pending delayed fade, which was posted as this object, and the attach
        // listener, so re-attaching the view won't slide it in again.
        tipView.removeCallbacks(this);
        tipView.removeOnAttachStateChangeListener(this);
    }

    /**
     * Move message view from top to bottom
     */
    private void slideIn() {
        if (slideInAnimator != null && slideInAnimator.isRunning()) {
            return;
        }

        final int height = tipView.getMeasuredHeight();
        // The tip starts its own height above its resting place. A height of 48 animates from -48
        // to 0 over 150ms.
        final int start = -height;
        tipView.setTranslationY(start);
        tipView.setVisibility(View.VISIBLE);
        slideInAnimator = ValueAnimator.ofInt(start, 0);
        slideInAnimator.setInterpolator(interpolator);
        slideInAnimator.setDuration(150);
        slideInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                tipView.setTranslationY(value);
            }
        });

        slideInAnimator.addListener(new AnimatorListenerAdapter() {

            // Animator also calls onAnimationEnd after a cancel, so this flag is how the end
            // handler tells a cancelled slide from a finished one.
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (cancelled) {
                    return;
                }
                // The one-second timer starts only after a slide that ran to completion.
                scheduleFadeOut();
            }
        });

        slideInAnimator.start();
        // The listener is registered when the slide starts, so a touch during the slide already
        // starts the fade.
        registerScrollListener();
    }

    private void registerScrollListener() {
        final RecyclerView recyclerView = this.fragment.getRecyclerView();
        // With no RecyclerView, touches cannot fade the tip, but the timed fade still does.
        if (recyclerView == null) {
            return;
        }
        recyclerView.addOnItemTouchListener(scrollListener);
    }

    private void unregisterScrollListener() {
        final RecyclerView recyclerView = this.fragment.getRecyclerView();
        if (recyclerView == null) {
            return;
        }
        recyclerView.removeOnItemTouchListener(scrollListener);
    }


    private void scheduleFadeOut() {
        // Posting this object lets onViewDetachedFromWindow cancel the same callback with
        // removeCallbacks(this).
        tipView.postDelayed(this, 1000);
    }

    @Override
    public void run() {
        fadeOut();
    }

    private void fadeOut() {
        // The timer and a touch can both call this method, and the guard stops a second fade from
        // starting while one is running.
        if (fadeOutAnimator != null && fadeOutAnimator.isRunning()) {
            return;
        }

        // Starts from the current alpha rather than 1, so the fade continues smoothly from
        // whatever alpha the view has.
        fadeOutAnimator = ValueAnimator.ofFloat(tipView.getAlpha(), 0);
        fadeOutAnimator.setInterpolator(interpolator);
        fadeOutAnimator.setDuration(150);
        fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                tipView.setAlpha(value);
            }
        });
        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {

            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (cancelled) {
                    return;
                }

                // Removing the view detaches it, which triggers the cleanup in
                // onViewDetachedFromWindow.
                final ViewParent parentView = tipView.getParent();
                if (parentView != null) {
                    ((ViewGroup) parentView).removeView(tipView);
                }
            }
        });

        fadeOutAnimator.start();
    }
}

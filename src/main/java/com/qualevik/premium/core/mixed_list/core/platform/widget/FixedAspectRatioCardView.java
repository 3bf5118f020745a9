/*
 * Takes the width its parent gives and forces an exact height from a width:height ratio.
 * setAspectRatio switches at once through requestLayout. setAspectRatioWithAnim stores the new
 * ratio at once but drives animatedRatio with a ValueAnimator. While animatedRatio is zero or
 * above, onMeasure uses it instead of the stored ratio.
 */
package com.qualevik.premium.core.mixed_list.core.platform.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * A card whose height follows its width at a set aspect ratio, 16:9 until set.
 */
public class FixedAspectRatioCardView extends CardView {
    private int widthRatio = 16;
    private int heightRatio = 9;
    /** Height over width while a ratio change animates; below zero when none does. */
    private float animatedRatio = -1f;
    private ValueAnimator ratioAnimator;

    public FixedAspectRatioCardView(Context context) {
        super(context);
    }

    public FixedAspectRatioCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int widthRatio, int heightRatio) {
        if (this.widthRatio == widthRatio && this.heightRatio == heightRatio) {
            return;
        }
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        requestLayout();
    }

    public int getAspectRatioWidth() {
        return widthRatio;
    }

    public int getAspectRatioHeight() {
        return heightRatio;
    }

    /**
     * Like setAspectRatio, but the height moves to the new ratio over 300 ms. A ratio with a side
     * of zero or below keeps the current one.
     */
    public void setAspectRatioWithAnim(int widthRatio, int heightRatio) {
        if (widthRatio <= 0 || heightRatio <= 0
                || (this.widthRatio == widthRatio && this.heightRatio == heightRatio)) {
            return;
        }
        // A change made mid-animation starts from the height ratio shown now, not the old target,
        // so the height doesn't jump.
        float from = animatedRatio >= 0 ? animatedRatio : (float) this.heightRatio / this.widthRatio;
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        if (ratioAnimator != null) {
            // Cancelling also runs the old animator's end listener, which resets animatedRatio to
            // -1. That is why the start point was read above, before this.
            ratioAnimator.cancel();
        }
        ratioAnimator = ValueAnimator.ofFloat(from, (float) heightRatio / widthRatio).setDuration(300);
        ratioAnimator.addUpdateListener(animation -> {
            animatedRatio = (float) animation.getAnimatedValue();
            requestLayout();
        });
        ratioAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animatedRatio = -1f;
                requestLayout();
            }
        });
        ratioAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example, 1080 px wide at 16:9 gives 1080*9/16 = 607 by integer division.
        // Mid-animation at a ratio of 0.75 it gives 810.
        int height = animatedRatio >= 0 ? (int) (width * animatedRatio) : width * heightRatio / widthRatio;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}

/*
 * Draws four rounded vertical bars across the view's content width and, while selected, animates
 * their heights as a looping equalizer. onSizeChanged fixes the bar positions and base heights.
 * The animator moves a shared phase from 0 to twice the view height every 1.5 s, and onDraw turns
 * that phase into each bar's top through getMirroredTop or getBounceTop. Selecting the view
 * switches the paint to white and starts the animation; deselecting restores the secondary color
 * and stops it. Stopping also happens on detach and whenever visibility is set to anything but
 * VISIBLE, and a start requested before layout waits for the first pre-draw.
 */
package com.qualevik.premium.feature.ugc.view.music;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;

import com.brarofen.base.R;

public class SpectrumView extends View {
    private Paint paint;
    private RectF barRect = new RectF();
    //  动画播放
    private ValueAnimator animator;
    /**
     * Current animator value, from 0 to twice the view height; at 0 the bars are drawn at their
     * base heights.
     */
    private float phase;
    /**
     * Non-null only while a start is waiting for the view to get a height.
     */
    private ViewTreeObserver.OnPreDrawListener pendingStart;

    /**
     * Drawable height inside the vertical padding; every bar's bottom sits here.
     */
    private float maxHeight;
    private float barWidth;
    private float cornerRadiusX;
    private float cornerRadiusY;

    private float bar4Left;
    private float bar4Right;
    private float bar4Height;

    private float bar3Left;
    private float bar3Right;
    private float bar3Height;

    private float bar2Left;
    private float bar2Right;
    private float bar2Height;

    private float bar1Left;
    private float bar1Right;
    private float bar1Height;

    public SpectrumView(Context context) {
        super(context);
        initPaint();
    }

    public SpectrumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SpectrumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.colorSecondary));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        maxHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        bar3Height = maxHeight * 0.4f;
        bar2Height = maxHeight * 0.6f;
        bar1Height = maxHeight * 0.2f;
        bar4Height = maxHeight * 0.6f;

        // The four bars span 7.9 bar widths: each bar is one width wide and neighbours start 2.3
        // widths apart, so a 79 px content width gives 10 px bars at 0–10, 23–33, 46–56 and 69–79.
        barWidth = (getMeasuredWidth() - getPaddingLeft() -
                getPaddingRight()) / 7.9f;
        //  横向边缘圆角
        cornerRadiusX = barWidth / 2f;
        cornerRadiusY = barWidth / 2f;

        bar1Left = 0;
        bar1Right = bar1Left + barWidth;

        bar2Left = bar1Left + barWidth * 2.3f;
        bar2Right = bar2Left + barWidth;

        bar3Left = bar2Left + barWidth * 2.3f;
        bar3Right = bar3Left + barWidth;

        bar4Left = bar3Left + barWidth * 2.3f;
        bar4Right = bar4Left + barWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The first and third bars use the mirrored top and take each other's base heights, while
        // the second and fourth use the bounce top.
        barRect.set(bar1Left, getMirroredTop(bar3Height), bar1Right, maxHeight);
        //  圆角部分
        canvas.drawRoundRect(barRect, cornerRadiusX, cornerRadiusY, paint);

        barRect.set(bar2Left, getBounceTop(bar2Height), bar2Right, maxHeight);
        //  圆角部分
        canvas.drawRoundRect(barRect, cornerRadiusX, cornerRadiusY, paint);

        barRect.set(bar3Left, getMirroredTop(bar1Height), bar3Right, maxHeight);
        //  圆角部分
        canvas.drawRoundRect(barRect, cornerRadiusX, cornerRadiusY, paint);

        barRect.set(bar4Left, getBounceTop(bar4Height), bar4Right, maxHeight);
        //  圆角部分
        canvas.drawRoundRect(barRect, cornerRadiusX, cornerRadiusY, paint);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            paint.setColor(getResources().getColor(R.color.white));
            startAnimation();
        } else {
            paint.setColor(getResources().getColor(R.color.colorSecondary));
            stopAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reapplies the current visibility, so a view attached while not VISIBLE stops any
        // animation.
        setVisibility(getVisibility());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // stopAnimation also drops a start still waiting on the pre-draw listener.
        stopAnimation();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE) {
            stopAnimation();
        }
    }

    /**
     * Resets phase to 0 and redraws, so the bars return to their base heights; cancelling also
     * fires onAnimationEnd, which clears the field as well.
     */
    public void stopAnimation() {
        cancelPendingStart();
        if (animator != null) {
            animator.cancel();
            animator = null;
            phase = 0;
            invalidate();
        }
    }

    private void cancelPendingStart() {
        if (pendingStart != null) {
            final ViewTreeObserver observer = getViewTreeObserver();
            if (observer.isAlive()) {
                observer.removeOnPreDrawListener(pendingStart);
            }
            pendingStart = null;
        }
    }

    public void startAnimation() {
        // With a height, the animator starts at once; otherwise any earlier pending start is
        // replaced by a one-shot pre-draw listener that starts it once layout has given a height.
        if (getHeight() > 0) {
            final float end = getHeight() * 2f;
            startAnimator(end);
        } else {
            cancelPendingStart();
            final ViewTreeObserver viewTreeObserver = getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                pendingStart = new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        final ViewTreeObserver observer = getViewTreeObserver();
                        if (observer.isAlive()) {
                            observer.removeOnPreDrawListener(this);
                            pendingStart = null;
                            final float end = getHeight() * 2f;
                            startAnimator(end);
                        }

                        // Returning false cancels this draw pass; the animator's own invalidate
                        // calls schedule the frames that follow.
                        return false;
                    }
                };
                viewTreeObserver.addOnPreDrawListener(pendingStart);
            }
        }
    }

    public void startAnimator(float end) {
        // A running animator is kept, so repeated selects never stack animators or restart the
        // cycle.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0, end);
            //  时长
            animator.setDuration(1500L);
            //  从头重复
            animator.setRepeatMode(ValueAnimator.RESTART);
            //  无限播放
            animator.setRepeatCount(ValueAnimator.INFINITE);
            //  速度
            animator.setInterpolator(new LinearInterpolator());
            //  数值变化回调
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    //  获取当前动画的进度值, 0~高度的两倍
                    float value = (float) animation.getAnimatedValue();
                    phase = value;
                    invalidate();
                }
            });
            //  对动画添加监听事件
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Also runs after cancel, so a cancelled animator lets the next startAnimator
                    // build a new one.
                    animator = null;
                }
            });

            //  启动
            animator.start();
        }
    }

    /**
     * Folds the distance between phase and base height back into 0..maxHeight. With maxHeight 100
     * and base 40: phase 0 gives top 40, phase 60 gives 20, phase 150 gives 200 − 110 = 90, and
     * phase 200 gives 40 again.
     */
    private float getMirroredTop(float value) {
        return Math.abs(value - phase) > maxHeight ?
                maxHeight * 2f - (phase - value) : (float) Math.abs(value
                - phase);
    }

    /**
     * Adds phase to the base height and reflects anything past maxHeight back down. With maxHeight
     * 100 and base 60: phase 0 gives top 60, phase 50 gives |200 − 110| = 90, and phase 200 gives
     * 60 again; without vertical padding the animator's end equals 2 × maxHeight, so each cycle
     * ends where it began.
     */
    private float getBounceTop(float value) {
        return value + phase > maxHeight ?
                (float) Math.abs(maxHeight * 2f - (value + phase)) : value + phase;
    }

}

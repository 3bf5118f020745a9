package com.qualevik.premium.feature.web.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ProgressBar

/**
 * A custom `ProgressBar` that smoothly advances to the target progress
 * using a [ValueAnimator] and accelerate-decelerate interpolation,
 * and hides itself once the maximum is reached.
 */
class WebViewProgressBar : ProgressBar {

    private var runningAnimator: ValueAnimator? = null

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun setProgress(newProgress: Int) {
        // An unchanged value returns at once, so any running animation is left to finish.
        if (progress == newProgress) return

        cancelRunningAnimator()

        // A full bar or a lower value restarts from 0, so the animation always runs upward; at 100
        // of max 100, a new value of 30 animates 0 to 30.
        if (progress == max || newProgress < progress) {
            // Reset progress to 0 when the bar was full or the new progress is lower than the current one
            super.setProgress(0)
        }

        if (progress != max && visibility != View.VISIBLE) {
            visibility = View.VISIBLE
        }

        val animator = ValueAnimator.ofInt(progress, newProgress)
        // Completion animates faster (500ms) than ordinary progress (1000ms)
        animator.duration = if (newProgress == max) 500L else 1000L
        animator.interpolator = AccelerateDecelerateInterpolator()

        // Calls super so each frame does not re-enter this override, which would cancel the
        // animator that is running.
        animator.addUpdateListener { super@WebViewProgressBar.setProgress(it.animatedValue as Int) }

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                // Hides only if the last animated value reached max.
                if (progress == max) {
                    visibility = View.GONE
                }
            }

            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        runningAnimator = animator
        animator.start()
    }

    private fun cancelRunningAnimator() {
        if (runningAnimator?.isRunning == true) {
            runningAnimator?.cancel()
            runningAnimator?.removeAllUpdateListeners()
            runningAnimator?.removeAllListeners()
            runningAnimator = null
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops frame updates once the view has left the window.
        cancelRunningAnimator()
    }

    companion object
}

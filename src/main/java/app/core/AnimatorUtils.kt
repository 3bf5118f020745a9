package app.core

import android.animation.Animator

/** Helpers for animators a screen keeps. */
object AnimatorUtils {

    /** Stops the animator if it has started; null or idle animators are left alone. */
    @JvmStatic
    fun cancel(animator: Animator?) {
        if (animator != null && animator.isStarted) {
            animator.cancel()
        }
    }
}

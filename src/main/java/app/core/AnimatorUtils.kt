package app.core

import android.animation.Animator

/** Helpers for animators. */
object AnimatorUtils {

    /** Cancels the animator when there is one and it has started. */
    @JvmStatic
    fun cancel(animator: Animator?) {
        if (animator != null && animator.isStarted) {
            animator.cancel()
        }
    }
}

package app.core

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.airbnb.lottie.LottieAnimationView

object AnimationUtil {

    /**
     * Runs action once, when the view's current animation ends or is cancelled.
     */
    fun runOnEnd(view: LottieAnimationView, action: () -> Unit) {
        view.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                view.removeAnimatorListener(this)
                action()
            }
        })
    }
}

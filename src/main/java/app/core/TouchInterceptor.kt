/*
 * Contract for claiming a MotionEvent and being notified once touch handling finishes.
 */
package app.core

import android.view.MotionEvent

interface TouchInterceptor {
    fun onInterceptTouch(motionEvent: MotionEvent): Boolean

    fun onTouchFinished(motionEvent: MotionEvent)
}

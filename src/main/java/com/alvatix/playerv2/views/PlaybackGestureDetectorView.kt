package com.alvatix.playerv2.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The layer over the player that tells a swipe's meaning apart: seeking, brightness or volume.
 */
open class PlaybackGestureDetectorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    enum class GestureType {
        NONE,
        PROGRESS,
        BRIGHTNESS,
        VOLUME
    }
}

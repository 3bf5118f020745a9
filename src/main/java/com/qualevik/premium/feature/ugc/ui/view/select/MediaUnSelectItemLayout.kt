/*
 * Draws an empty slot of a media grid as a dark grey frame filled by one centred white text, which
 * setDurationDesc sets to whatever duration text the caller passes.
 */
package com.qualevik.premium.feature.ugc.ui.view.select

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/** An empty slot of the media grid, showing the duration the slot wants. */
class MediaUnSelectItemLayout(context: Context) : FrameLayout(context) {
    private val durationText = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
    }

    init {
        setBackgroundColor(Color.DKGRAY)
        addView(durationText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setDurationDesc(duration: String) {
        durationText.text = duration
    }
}

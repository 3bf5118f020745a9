/*
 * A gray FrameLayout built in code, holding one white centred "+" label that fills it.
 */
package com.qualevik.premium.feature.ugc.ui.view.select

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/** The trailing "+" cell of the media grid. */
class MediaAddItemLayout(context: Context) : FrameLayout(context) {
    init {
        setBackgroundColor(Color.GRAY)
        // The label matches its parent in both directions, so the whole cell shows it centred.
        addView(TextView(context).apply {
            text = "+"
            textSize = 24f
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}

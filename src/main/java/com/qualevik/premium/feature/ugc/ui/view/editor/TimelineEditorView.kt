package com.qualevik.premium.feature.ugc.ui.view.editor

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import app.core.TimelineUIConfig
import com.meicam.sdk.NvsTimeline

/**
 * Holds the trim span of a timeline across the screen. Times are in microseconds.
 */
class TimelineEditorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Puts a trim span over the timeline: the whole of totalDuration spans the width between the
     * handles, the kept range [trimIn, trimOut) lies between minDuration and maxDuration long, and
     * the sequence starts at startPos. barStyle draws handle bars, else a thumbnail at the cursor.
     */
    fun addTrimSpan(
        timeline: NvsTimeline, totalDuration: Long, maxDuration: Long, minDuration: Long,
        trimIn: Long, trimOut: Long, startPos: Long, barStyle: Boolean,
        uiConfig: TimelineUIConfig, showCursor: Boolean = true
    ): TimelineTrimSpan {
        removeAllViews()
        val margin = uiConfig.margin.toInt()
        setPadding(margin, paddingTop, margin, paddingBottom)
        val span = TimelineTrimSpan(context)
        layoutSpan = {
            // The strip runs across this view (before layout, the screen) less the config's margin
            // on each side, so positions set right after this call hold.
            val viewWidth = if (width > 0) width else resources.displayMetrics.widthPixels
            val trackWidth = viewWidth - 2 * uiConfig.margin - 2 * uiConfig.handlerWidth
            val ratio = if (totalDuration > 0) trackWidth / totalDuration.toDouble() else 0.0
            span.configure(ratio, maxDuration, minDuration, startPos, 0, barStyle, uiConfig, showCursor)
            span.setTrimInPosition(trimIn)
            span.setTrimOutPosition(trimOut)
            span.setCurrentPlayPosition(trimIn)
        }
        layoutSpan?.invoke()
        addView(span, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return span
    }

    private var layoutSpan: (() -> Unit)? = null

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Laid out the first time: the span added before takes this view's own width.
        if (oldw == 0) {
            layoutSpan?.invoke()
        }
    }
}

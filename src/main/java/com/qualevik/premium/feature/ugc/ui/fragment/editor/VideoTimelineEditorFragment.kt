package com.qualevik.premium.feature.ugc.ui.fragment.editor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import androidx.fragment.app.Fragment
import app.core.TimelineUiConfigs
import com.meicam.sdk.NvsTimeline
import com.qualevik.premium.feature.ugc.data.VideoWorkData
import com.qualevik.premium.feature.ugc.ui.view.editor.TimelineSpan
import core.SeekListener

/**
 * A horizontally scrolled strip for a work's range: the position under the centre line (centerOffset
 * from the left) is the timeline position, scrolling reports it to the seek listener, and coloured
 * spans mark ranges on it. Times are timeline positions in microseconds.
 */
class VideoTimelineEditorFragment : Fragment() {

    interface SpanCallback {
        fun onSpanCreated(timelineSpan: TimelineSpan)
    }

    private var rangeStart = 0L
    private var rangeEnd = 0L
    private var timeline: NvsTimeline? = null
    private var contentWidth = 0
    private var centerOffset = 0f
    private var seekListener: SeekListener? = null

    private var scrollView: HorizontalScrollView? = null
    private var content: FrameLayout? = null
    private val spans = ArrayList<TimelineSpan>()
    private var liveSpan: TimelineSpan? = null
    private var followingPlayback = false
    private val pendingOnReady = ArrayList<Runnable>()

    fun setWorkData(workData: VideoWorkData) {
        rangeStart = workData.startTime
        rangeEnd = workData.endTime
    }

    fun setTimeline(timeline: NvsTimeline) {
        this.timeline = timeline
    }

    fun setContentWidth(width: Int) {
        contentWidth = width
    }

    fun setCenterOffset(offset: Float) {
        centerOffset = offset
    }

    fun setSeekListener(listener: SeekListener) {
        seekListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val stripWidth = contentWidth + 2 * centerOffset.toInt()
        val strip = object : FrameLayout(inflater.context) {
            // The scroller measures its child's width unbounded: the strip keeps its own, which
            // its spans fill.
            override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
                super.onMeasure(View.MeasureSpec.makeMeasureSpec(stripWidth, View.MeasureSpec.EXACTLY), heightMeasureSpec)
        }
        val scroller = HorizontalScrollView(inflater.context)
        scroller.isHorizontalScrollBarEnabled = false
        scroller.addView(strip, FrameLayout.LayoutParams(stripWidth, ViewGroup.LayoutParams.MATCH_PARENT))
        scroller.setOnScrollChangeListener { _, scrollX, _, _, _ ->
            // Scrolls made by setPosition follow playback; only the user's own ones are seeks.
            if (!followingPlayback) {
                seekListener?.onSeek(pxToPosition(scrollX))
            }
        }
        scrollView = scroller
        content = strip
        return scroller
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        for (task in pendingOnReady) {
            task.run()
        }
        pendingOnReady.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        scrollView = null
        content = null
        spans.clear()
        liveSpan = null
    }

    /** Runs the task once the strip exists: now, if it already does. */
    fun postOnReady(task: Runnable) {
        if (content != null) task.run() else pendingOnReady.add(task)
    }

    /** Scrolls the strip so the position is under the centre line, and grows the open span to it. */
    fun setPosition(position: Long) {
        liveSpan?.setTrimOutPosition(maxOf(position, rangeStart) - rangeStart)
        val scroller = scrollView ?: return
        followingPlayback = true
        scroller.scrollTo(positionToPx(position), 0)
        followingPlayback = false
    }

    /** Opens a span at start that follows the position until it is removed. */
    fun createSpan(color: Int, alpha: Int, start: Long): TimelineSpan? {
        val strip = content ?: return null
        val span = newSpan(color, alpha, start, start)
        strip.addView(span, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        liveSpan = span
        return span
    }

    fun removeSpan(span: TimelineSpan?) {
        span ?: return
        if (span == liveSpan) {
            liveSpan = null
        }
        spans.remove(span)
        content?.removeView(span)
    }

    /** Marks [inPoint, outPoint) with a span once the strip exists, and hands it to the callback. */
    fun addSpan(color: Int, alpha: Int, inPoint: Long, outPoint: Long, callback: SpanCallback? = null) {
        postOnReady(Runnable {
            val strip = content ?: return@Runnable
            val span = newSpan(color, alpha, inPoint, outPoint)
            spans.add(span)
            strip.addView(span, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            callback?.onSpanCreated(span)
        })
    }

    /** Drops the spans of stored ranges (the open one stays), so they can be laid again. */
    fun refreshView() {
        for (span in spans) {
            content?.removeView(span)
        }
        spans.clear()
        content?.invalidate()
    }

    private fun newSpan(color: Int, alpha: Int, inPoint: Long, outPoint: Long): TimelineSpan {
        val span = TimelineSpan(requireContext())
        val duration = maxOf(1L, rangeEnd - rangeStart)
        span.setup(contentWidth.toDouble() / duration, duration, duration, 0L, true, TimelineUiConfigs.narrowConfig)
        span.leftPadding = centerOffset
        span.touchWindowColor = color
        span.touchWindowAlpha = alpha
        span.setTrimInPosition(inPoint - rangeStart)
        span.setTrimOutPosition(outPoint - rangeStart)
        return span
    }

    private fun positionToPx(position: Long): Int {
        val duration = maxOf(1L, rangeEnd - rangeStart)
        return ((position - rangeStart) * contentWidth.toDouble() / duration).toInt()
    }

    private fun pxToPosition(px: Int): Long {
        val duration = maxOf(1L, rangeEnd - rangeStart)
        return rangeStart + (px * duration.toDouble() / maxOf(1, contentWidth)).toLong()
    }
}

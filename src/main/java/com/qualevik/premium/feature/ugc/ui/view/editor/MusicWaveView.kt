/*
 * Turns a SoundFile's per-frame gains into a normalized, vertical-line waveform and lets the user
 * drag a trim-in handle, a trim-out handle, the shaded selection between them and a playback
 * cursor. setSoundFile computes the gains once, and onDraw turns them into pixel heights lazily.
 * Every frame, updateRects derives all rectangles from three x positions: trimInX, trimOutX and
 * cursorX. Touch handling picks a drag target on ACTION_DOWN, routes each move through
 * activeHandle and reports millisecond values to changeListener. Every time/pixel conversion
 * depends on the laid-out width, so ms-based setters give meaningful positions only after layout.
 */
package com.qualevik.premium.feature.ugc.ui.view.editor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.core.DimensionUtil
import com.brarofen.base.R
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * Draws the waveform of a sound file with draggable trim handles, a shaded
 * selection between them and a playback cursor.
 */
class MusicWaveView : View {

    /**
     * Drag-target codes stored in activeHandle and passed to the listener; 0 in activeHandle means
     * no drag is in progress.
     */
    private class OnChangeType
    { companion object {
        const val CURSOR_DRAG = 1
        const val TRIM_IN_DRAG = 2
        const val TRIM_OUT_DRAG = 3
        const val SELECTION_DRAG = 4
    }}

    /**
     * onDragStart fires on ACTION_DOWN over a target, onRangeChanged fires on every accepted move
     * with trim start, trim end and clamped cursor time in ms, and onDragEnd fires on ACTION_UP or
     * ACTION_CANCEL.
     */
    interface OnChangeListener {
        /**
         * Source-retention marker only: it documents that the Int holds an OnChangeType code but
         * enforces nothing at runtime.
         */
        @Retention(AnnotationRetention.SOURCE)
        @Target(allowedTargets = [AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER])
        annotation class ChangeType

        fun onDragStart(@ChangeType type: Int)
        fun onRangeChanged(@ChangeType type: Int, startMs: Long, endMs: Long, positionMs: Long)
        fun onDragEnd(@ChangeType type: Int)
    }

    /**
     * JvmOverloads generates the one-, two- and three-argument constructors that view inflation
     * and Java callers need.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
            super(context, attrs, defStyle)
    // Dimensions in pixels
    private var leftPadding = 24
    /**
     * Both paddings start as raw pixels and are replaced by 24dp in onSizeChanged.
     */
    private var rightPadding = 24
    private var handleWidth = 0f
    /**
     * Pixel width of minCutMs; it depends on width, so onSizeChanged recomputes it.
     */
    private var minSelectionWidth = 0f
    private var handleInnerWidth = 0f
    private var cursorWidth = 0f
    /**
     * Extra hit width around the cursor, split half to each side.
     */
    private var touchPadding = 0f
    private var borderThickness = 0f
    /**
     * 60% of the view height; it sizes the inner grip on each handle, not the waveform.
     */
    private var waveHeight = 0f

    // Rects
    private val cursorRect = RectF() // current position marker
    private val cursorTouchRect = RectF()

    private val topBorderRect = RectF()
    private val bottomBorderRect = RectF()
    private val trimInHandleRect = RectF()
    private val trimOutHandleRect = RectF()
    private val trimInBarRect = RectF()
    private val trimOutBarRect = RectF()
    /**
     * Hit area for the trim-in handle: the bar widened by half a handle width on each side.
     */
    private val trimInTouchRect = RectF()
    private val trimOutTouchRect = RectF()
    private val selectionRect = RectF()
    private val trimInEdgeRect = RectF()
    private val trimOutEdgeRect = RectF()

    // Paints
    private val cursorPaint = Paint()
    private val wavePaint = Paint()
    private val overlayPaint = Paint()
    private val handlePaint = Paint()
    private val borderPaint = Paint();

    // Sound data and durations
    private var soundFile: SoundFile? = null
    /**
     * Full sound length in ms, replaced by setSoundFile; it is the divisor in both time/pixel
     * conversions.
     */
    private var maxCutMs = 6000L
    private var minCutMs = 6000L

    /**
     * Normalized 0..1 values, two per audio frame, produced by computeGains.
     */
    private var gains: DoubleArray? = null // Waveform gains

    /**
     * Pixel half-heights cache built from gains and measuredHeight; null means it must be rebuilt.
     */
    private var waveHeights: IntArray? = null // Heights of the waveform vertical lines

    private var sampleRate = 0
    private var samplesPerFrame = 0

    private var cursorX = 0f // Cursor X position
    private var trimInX = 0f // Selection start X position
    private var trimOutX = 0f // Selection end X position

    /**
     * Holds an OnChangeType code while a drag is active and 0 otherwise.
     */
    private var activeHandle = 0 // Which handle is being dragged
    private var lastTouchX = 0f // Last touch X position
    /**
     * Cursor time reported to the listener, pinned to the trim start or end when the cursor sits
     * on or past them.
     */
    private var currentPosition = 0L // Cursor time in ms, kept within the trim range
    private var cursorMs = 0L

    /**
     * Added to the bar index when reading waveHeights, so the offset plus gainCount must not
     * exceed the cache size.
     */
    private var frameOffset = 0 // Offset of the first frame shown on screen
    private var interpolatedGainCount = 0
    private var gainScale = 0.0

    var changeListener: OnChangeListener? = null

    /**
     * When false, the cursor is neither drawn nor hit-tested.
     */
    var enableCursorTouch = true

    init {
        cursorPaint.isAntiAlias = true
        cursorPaint.color = resources.getColor(com.brarofen.base.R.color.white)
        wavePaint.isAntiAlias = false
        wavePaint.strokeWidth = 1f
        wavePaint.color = resources.getColor(R.color.wave_color)
        overlayPaint.isAntiAlias = true
        overlayPaint.color = resources.getColor(R.color.transparent_black_20_percent)
        handlePaint.isAntiAlias = true
        handlePaint.color = resources.getColor(com.brarofen.base.R.color.white)
        borderPaint.isAntiAlias = true
        borderPaint.color = resources.getColor(R.color.accent_b)
        soundFile = null
        gains = null
        waveHeights = null
        frameOffset = 0
    }

    /**
     * reset() wipes every paint setting, so anti-aliasing is reapplied. This paint fills the bars,
     * edges and borders, not the white grips. Nothing is invalidated, so the color appears on the
     * next draw.
     */
    fun setHandlerPaintColor(colorRes: Int) {
        borderPaint.reset()
        borderPaint.isAntiAlias = true
        borderPaint.color = resources.getColor(colorRes)
    }

    /**
     * Same reset-and-reapply pattern as the border paint; the 1px stroke must be restored because
     * drawWaveBar draws lines with it.
     */
    fun setWavePaintColor(colorRes: Int) {
        wavePaint.reset()
        wavePaint.isAntiAlias = false
        wavePaint.strokeWidth = 1f
        wavePaint.color = resources.getColor(colorRes)
    }

    /**
     * Places both handles without clamping or notifying the listener. With 1000 usable pixels and
     * maxCutMs 6000, 3000ms maps to leftPadding + 500.5. onSizeChanged moves both handles back to
     * the edges, so values set before layout are replaced.
     */
    fun setTrimRange(startMs: Long, endMs: Long) {
        trimInX = leftPadding + timeToPixel(startMs)
        trimOutX = leftPadding + timeToPixel(endMs)
        invalidate()
    }

    /**
     * maxCutMs becomes the sound length, and minCutMs is capped to it. This recomputes gains and
     * clears the height cache but does not invalidate.
     */
    fun setSoundFile(soundFile: SoundFile, minCutMs: Long) {
        this.soundFile = soundFile
        sampleRate = soundFile.sampleRate
        samplesPerFrame = soundFile.samplesPerFrame
        this.maxCutMs = soundFile.lengthMicros / 1000
        this.minCutMs = minCutMs
        if (this.minCutMs > maxCutMs) {
            this.minCutMs = maxCutMs
        }
        // Uses the current width; onSizeChanged recomputes it once the real width is known.
        minSelectionWidth = timeToPixel(this.minCutMs)
        computeGains()
        waveHeights = null
    }

    /**
     * Unlike drag moves, this neither clamps the cursor to the trim range nor updates
     * currentPosition.
     */
    fun setCursorPosition(ms: Long) {
        this.cursorMs = ms
        cursorX = leftPadding + timeToPixel(ms)
        invalidate()
    }

    /**
     * Number of bars drawn: two per audio frame.
     */
    val gainCount: Int get() = interpolatedGainCount

    /**
     * Maps ms to pixels across the width minus both paddings. The result stays a Float, so the
     * +0.5 shifts it by half a pixel rather than rounding.
     */
    fun timeToPixel(ms: Long): Float {
        return (ms * 1f * (width - leftPadding - rightPadding) / maxCutMs + 0.5).toFloat()
    }

    /**
     * Inverse mapping; toLong truncates, so the +0.5 rounds to the nearest ms for non-negative
     * pixels. With 1000 usable pixels and maxCutMs 6000, pixel 500 gives 3000.5, which becomes
     * 3000.
     */
    fun pixelToTime(pixel: Long): Long {
        return (pixel * 1f * maxCutMs / (width - leftPadding - rightPadding) + 0.5).toLong()
    }

    /**
     * Rebuilds every rectangle from trimInX, trimOutX and cursorX. It runs on each onDraw and on
     * size changes, so setters only need to update those x values and invalidate.
     */
    private fun updateRects() {
        val w = width
        val h = height.toFloat()
        val centerY = h / 2f

        // Cursor, shifted to stay fully inside the padded area
        var cursorLeft = cursorX - cursorWidth / 2f
        var cursorRight = cursorX + cursorWidth / 2f
        if (cursorLeft < leftPadding) {
            cursorLeft = leftPadding.toFloat()
            cursorRight = cursorLeft + cursorWidth
        }
        if (cursorRight > w - rightPadding) {
            cursorRight = (w - rightPadding).toFloat()
            cursorLeft = cursorRight - cursorWidth
        }
        cursorRect.set(cursorLeft, 0f, cursorRight, h)
        cursorTouchRect.set(
            cursorLeft - touchPadding / 2,
            0f,
            cursorRight + touchPadding / 2,
            h
        )

        // The in-bar sits left of trimInX and the out-bar right of trimOutX, so the selection
        // between the bars spans exactly trimInX..trimOutX.
        trimInBarRect.set(trimInX - handleWidth, 0f, trimInX, h)
        trimInTouchRect.set(
            trimInBarRect.left - handleWidth / 2,
            0f,
            trimInBarRect.right + handleWidth / 2,
            h
        )
        // The white grip is centered in the bar horizontally and is waveHeight tall around the
        // vertical center.
        trimInHandleRect.set(
            trimInBarRect.left + handleWidth / 2 - handleInnerWidth / 2,
            centerY - waveHeight / 2,
            trimInBarRect.left + handleWidth / 2 + handleInnerWidth / 2,
            centerY + waveHeight / 2
        )

        trimOutBarRect.set(trimOutX, 0f, trimOutX + handleWidth, h)
        trimOutTouchRect.set(
            trimOutBarRect.left - handleWidth / 2,
            0f,
            trimOutBarRect.right + handleWidth / 2,
            h
        )
        trimOutHandleRect.set(
            trimOutBarRect.left + handleWidth / 2 - handleInnerWidth / 2,
            centerY - waveHeight / 2,
            trimOutBarRect.left + handleWidth / 2 + handleInnerWidth / 2,
            centerY + waveHeight / 2
        )
        // The borders run from the middle of one bar to the middle of the other, so their ends
        // hide under the rounded bars.
        topBorderRect.set(
            trimInBarRect.left + handleWidth / 2,
            0f,
            trimOutBarRect.right - handleWidth / 2,
            borderThickness
        )
        bottomBorderRect.set(
            trimInBarRect.left + handleWidth / 2,
            h - borderThickness,
            trimOutBarRect.right - handleWidth / 2,
            h
        )
        // Square fill over the inner half of each bar, so the bar's rounded corners show only on
        // its outer side.
        trimInEdgeRect.set(
            trimInBarRect.right - trimInBarRect.width() / 2,
            topBorderRect.top,
            trimInBarRect.right,
            bottomBorderRect.bottom
        )
        trimOutEdgeRect.set(
            trimOutBarRect.left,
            topBorderRect.top,
            trimOutBarRect.left + trimOutBarRect.width() / 2,
            bottomBorderRect.bottom
        )
        // Sits between the bars and inside the borders; it is both the shaded area and the hit
        // area for dragging the whole selection.
        selectionRect.set(
            trimInBarRect.right,
            topBorderRect.bottom,
            trimOutBarRect.left,
            bottomBorderRect.top
        )
    }

    /**
     * Bars are evenly spaced across the usable width, and each one is a vertical line at the left
     * edge of its slot. Example: 1000 usable pixels and 500 frames give 1000 bars, 1px apart.
     */
    protected fun drawWaveBar(canvas: Canvas, x: Int, y0: Int, y1: Int, paint: Paint) {
        val measuredWidth = measuredWidth.toFloat()
        val count = gainCount
        val barWidth = (measuredWidth - leftPadding - rightPadding) / count
        val left = leftPadding + x * barWidth
        val right = left
        canvas.drawLine(left, y0.toFloat(), right, y1.toFloat(), paint)
    }

    /**
     * Bars and edges are drawn first, then the borders, and the white grips last so they stay on
     * top.
     */
    private fun drawHandles(canvas: Canvas) {
        canvas.drawRoundRect(trimInBarRect, handleWidth / 2, handleWidth / 2, borderPaint)
        canvas.drawRoundRect(trimOutBarRect, handleWidth / 2, handleWidth / 2, borderPaint)
        canvas.drawRoundRect(trimInEdgeRect, 0f, 0f, borderPaint)
        canvas.drawRoundRect(trimOutEdgeRect, 0f, 0f, borderPaint)
        canvas.drawRoundRect(topBorderRect, 0f, 0f, borderPaint)
        canvas.drawRoundRect(bottomBorderRect, 0f, 0f, borderPaint)
        canvas.drawRoundRect(trimInHandleRect, handleInnerWidth / 2, handleInnerWidth / 2, handlePaint)
        canvas.drawRoundRect(trimOutHandleRect, handleInnerWidth / 2, handleInnerWidth / 2, handlePaint)
    }

    /**
     * Drawn after the waveform so the translucent overlay darkens the bars inside the selection.
     */
    private fun drawSelectionShade(canvas: Canvas) {
        canvas.drawRoundRect(selectionRect, 0f, 0f, overlayPaint)
    }

    private fun drawCursor(canvas: Canvas) {
        canvas.drawRoundRect(cursorRect, cursorWidth / 2, cursorWidth / 2, cursorPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val context = context
        leftPadding = DimensionUtil.dpToPx(context, 24)
        rightPadding = leftPadding
        minSelectionWidth = timeToPixel(minCutMs)
        handleWidth = DimensionUtil.dpToPx(context, 8).toFloat()
        handleInnerWidth = DimensionUtil.dpToPx(context, 2).toFloat()
        cursorWidth = DimensionUtil.dpToPx(context, 2).toFloat()
        touchPadding = DimensionUtil.dpToPx(context, 16).toFloat()
        borderThickness = DimensionUtil.dpToPx(context, 2).toFloat()
        waveHeight = h * 0.6f
        waveHeights = null
        trimInX = leftPadding.toFloat()
        trimOutX = (w - rightPadding).toFloat()
        cursorX = leftPadding.toFloat()
        updateRects()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val measuredWidth = measuredWidth
        val height = measuredHeight
        updateRects()
        // Heights are computed from measuredHeight only while the cache is null, and setSoundFile
        // and onSizeChanged clear it.
        if (waveHeights == null) {
            computeWaveHeights()
        }
        // Each bar is a line symmetric about the vertical center. The +1 keeps a zero-gain bar
        // visible as a 1px line.
        val startOffset = frameOffset
        val centerY = height / 2
        for (i in 0 until gainCount) {
            val start = startOffset + i
            val y0 = centerY - waveHeights!![start]
            val y1 = centerY + 1 + waveHeights!![start]
            drawWaveBar(canvas, i, y0, y1, wavePaint)
        }
        drawSelectionShade(canvas)
        drawHandles(canvas)
        // The shade and handles are drawn over the waveform, and the cursor is drawn last and only
        // when enabled.
        if (enableCursorTouch) {
            drawCursor(canvas)
        }
    }

    /**
     * Smooths frame gains with a 3-point average (2-point at the ends), then scales them so the
     * peak fits 0..255. A histogram trims the quietest 5% and the loudest 1%. Values are
     * normalized to 0..1 and squared, then doubled into two interpolated bars per frame. Requires
     * soundFile to be set.
     */
    private fun computeGains() {
        val numFrames = soundFile!!.frameCount
        val frameGains = soundFile!!.frameGains
        val smoothedGains = DoubleArray(numFrames)
        if (numFrames == 1) {
            smoothedGains[0] = frameGains[0].toDouble()
        } else if (numFrames == 2) {
            smoothedGains[0] = frameGains[0].toDouble()
            smoothedGains[1] = frameGains[1].toDouble()
        } else if (numFrames > 2) {
            smoothedGains[0] = frameGains[0] / 2.0 + frameGains[1] / 2.0
            for (i in 1 until numFrames - 1) {
                smoothedGains[i] =
                        frameGains[i - 1] / 3.0 + frameGains[i] / 3.0 + frameGains[i + 1] / 3.0
            }
            smoothedGains[numFrames - 1] =
                    frameGains[numFrames - 2] / 2.0 + frameGains[numFrames - 1] / 2.0
        }

        // Compute max
        var maxGain = 1.0
        for (i in 0 until numFrames) {
            if (smoothedGains[i] > maxGain) {
                maxGain = smoothedGains[i]
            }
        }
        var scaleFactor = 1.0
        if (maxGain > 255.0) {
            scaleFactor = 255 / maxGain
        }

        // Build histogram
        val histogram = IntArray(256)
        var peakGain = 0.0
        for (i in 0 until numFrames) {
            var smoothedGain = (smoothedGains[i] * scaleFactor).toInt()
            if (smoothedGain < 0) smoothedGain = 0
            if (smoothedGain > 255) smoothedGain = 255
            if (smoothedGain.toDouble() > peakGain) peakGain = smoothedGain.toDouble()
            histogram[smoothedGain]++
        }

        // Calculate min and max gains
        var histogramCount = 0
        var minGain = 0.0
        // Walks up from 0 until 5% of frames are counted. With fewer than 20 frames the limit is
        // 0, so minGain stays 0.
        while (minGain < 255 && histogramCount < numFrames / 20) {
            histogramCount += histogram[minGain.toInt()]
            minGain++
        }
        histogramCount = 0
        // Walks down from the highest value seen until 1% of frames are counted, never going below
        // 2.
        while (peakGain > 2 && histogramCount < numFrames / 100) {
            histogramCount += histogram[peakGain.toInt()]
            peakGain--
        }
        // A peak of 50 or less maps to 80, a peak between 50 and 120 maps to 142, and anything
        // else maps to the peak plus 10. Example: a peak of 200 gives 210.
        val topGain = if (peakGain <= 50) 80.0 else if (peakGain > 50 && peakGain < 120) 142.0 else 10.0 + peakGain

        // Build wave gains
        val waveGains = DoubleArray(numFrames)
        // Example: minGain 10, topGain 210 and a scaled gain of 110 give 0.5, which squaring turns
        // into 0.25, so quiet parts shrink more than loud ones.
        val range = topGain - minGain
        for (i in 0 until numFrames) {
            var gain = (smoothedGains[i] * scaleFactor - minGain) / range
            if (gain < 0) gain = 0.0
            if (gain > 1) gain = 1.0
            waveGains[i] = (gain * gain)
        }

        // Interpolate samples
        interpolatedGainCount = numFrames * 2
        gainScale = 2.0
        gains = DoubleArray(interpolatedGainCount)
        if (numFrames > 0) {
            gains!![0] = waveGains[0] * 0.5
            gains!![1] = waveGains[0]
        }
        for (i in 1 until numFrames) {
            gains!![2 * i] = (waveGains[i - 1] + waveGains[i]) * 0.5
            gains!![2 * i + 1] = waveGains[i]
        }
    }

    /**
     * Gain 1.0 reaches half the height minus 4px. Example: measuredHeight 200 gives a maximum of
     * 96px above and below the center.
     */
    private fun computeWaveHeights() {
        val height = measuredHeight / 2 - 4
        val count = interpolatedGainCount
        waveHeights = IntArray(count)
        for (i in 0 until count) {
            waveHeights!![i] = (gains!![i] * height).toInt()
        }
    }

    /**
     * Once a gesture starts, the parent is asked not to intercept it, so horizontal drags are not
     * taken away mid-gesture. The request is released on up or cancel.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                parent.requestDisallowInterceptTouchEvent(true)
                lastTouchX = event.x
                return onTouchDown(event)
            }
            MotionEvent.ACTION_MOVE -> return onTouchMove(event)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
                return onTouchUp(event)
            }
            else -> return super.onTouchEvent(event)
        }
    }

    /**
     * Checks targets in a fixed priority order: cursor, trim-in, trim-out, then selection. Where
     * the rectangles overlap, such as the cursor resting on a handle, the earlier target wins.
     * Returning true claims the gesture so MOVE events keep arriving.
     */
    private fun onTouchDown(event: MotionEvent): Boolean {
        if (cursorTouchRect.contains(event.x, event.y) && enableCursorTouch) {
            activeHandle = OnChangeType.CURSOR_DRAG
            changeListener?.onDragStart(activeHandle)
            return true
        }
        if (trimInTouchRect.contains(event.x, event.y)) {
            activeHandle = OnChangeType.TRIM_IN_DRAG
            changeListener?.onDragStart(activeHandle)
            return true
        }
        if (trimOutTouchRect.contains(event.x, event.y)) {
            activeHandle = OnChangeType.TRIM_OUT_DRAG
            changeListener?.onDragStart(activeHandle)
            return true
        }
        if (selectionRect.contains(event.x, event.y)) {
            activeHandle = OnChangeType.SELECTION_DRAG
            changeListener?.onDragStart(activeHandle)
            return true
        }
        return super.onTouchEvent(event)
    }

    /**
     * A move with no active target falls through to the default View handling.
     */
    private fun onTouchMove(event: MotionEvent): Boolean {
        return when (activeHandle) {
            OnChangeType.CURSOR_DRAG -> {
                moveCursor(event.x)
                true
            }
            OnChangeType.TRIM_IN_DRAG -> {
                moveTrimIn(event.x)
                true
            }
            OnChangeType.TRIM_OUT_DRAG -> {
                moveTrimOut(event.x)
                true
            }
            OnChangeType.SELECTION_DRAG -> {
                moveSelection(event.x)
                true
            }
            else -> super.onTouchEvent(event)
        }
    }

    /**
     * onDragEnd fires only if a drag actually started; activeHandle is then cleared for the next
     * gesture.
     */
    private fun onTouchUp(event: MotionEvent): Boolean {
        if (activeHandle != 0) {
            changeListener?.onDragEnd(activeHandle)
            activeHandle = 0
            return true
        }
        return super.onTouchEvent(event)
    }

    /**
     * Both trim positions are measured from the left padding, so the left edge is 0ms.
     */
    private fun getTrimInPosition(): Long = pixelToTime((trimInX - leftPadding).toLong())

    private fun getTrimOutPosition(): Long = pixelToTime((trimOutX - leftPadding).toLong())

    /**
     * Shifts both handles by the finger's movement since the last accepted point, keeping the
     * selection width fixed. A move that would push either edge past the padding is dropped
     * without updating lastTouchX, so the next delta still counts from the last accepted point.
     */
    private fun moveSelection(x: Float) {
        val delta = x - lastTouchX
        val newTrimIn = trimInX + delta
        val newTrimOut = trimOutX + delta
        if (newTrimIn < leftPadding || newTrimOut > width - rightPadding) {
            return
        }
        lastTouchX = x
        trimInX = newTrimIn
        trimOutX = newTrimOut
        clampCursorToTrim()
        updateCurrentPosition()
        changeListener?.onRangeChanged(
            OnChangeType.SELECTION_DRAG,
            getTrimInPosition(),
            getTrimOutPosition(),
            currentPosition
        )
        invalidate()
    }

    /**
     * The cursor is clamped to the trim range before currentPosition is derived from it.
     */
    private fun moveCursor(x: Float) {
        setCursorX(x)
        updateCurrentPosition()
        changeListener?.onRangeChanged(
            OnChangeType.CURSOR_DRAG,
            getTrimInPosition(),
            getTrimOutPosition(),
            currentPosition
        )
        invalidate()
    }

    /**
     * The listener always receives both trim ends, even though only the start moved.
     */
    private fun moveTrimIn(x: Float) {
        setTrimInX(x)
        updateCurrentPosition()
        changeListener?.onRangeChanged(
            OnChangeType.TRIM_IN_DRAG,
            getTrimInPosition(),
            getTrimOutPosition(),
            currentPosition
        )
        invalidate()
    }

    private fun moveTrimOut(x: Float) {
        setTrimOutX(x)
        updateCurrentPosition()
        changeListener?.onRangeChanged(
            OnChangeType.TRIM_OUT_DRAG,
            getTrimInPosition(),
            getTrimOutPosition(),
            currentPosition
        )
        invalidate()
    }

    /**
     * A cursor on or outside a handle reports that handle's time exactly, avoiding rounding
     * differences from converting cursorX.
     */
    private fun updateCurrentPosition() {
        currentPosition = when {
            cursorX <= trimInX -> getTrimInPosition()
            cursorX >= trimOutX -> getTrimOutPosition()
            else -> pixelToTime((cursorX - leftPadding).toLong())
        }
    }

    /**
     * The trimOutX > 0 guard leaves the upper bound open before the handles have been placed.
     */
    private fun setCursorX(value: Float) {
        var newX = value
        if (newX < trimInX) {
            newX = trimInX
        } else if (trimOutX > 0 && newX > trimOutX) {
            newX = trimOutX
        }
        cursorX = newX
    }

    /**
     * Keeps the start at least minSelectionWidth left of the end and moves the cursor along if it
     * falls outside the range.
     */
    private fun setTrimInX(value: Float) {
        var newX = value
        if (newX < leftPadding) {
            newX = leftPadding.toFloat()
        } else if (trimOutX > 0 && newX > trimOutX - minSelectionWidth) {
            newX = trimOutX - minSelectionWidth
        }
        trimInX = newX
        clampCursorToTrim()
    }

    /**
     * The minimum-width check runs first. If trimInX + minSelectionWidth already passes the right
     * edge, that lower bound wins and the right-edge clamp is skipped.
     */
    private fun setTrimOutX(value: Float) {
        var newX = value
        if (newX < trimInX + minSelectionWidth) {
            newX = trimInX + minSelectionWidth
        } else if (width > 0 && newX > width - rightPadding) {
            newX = (width - rightPadding).toFloat()
        }
        trimOutX = newX
        clampCursorToTrim()
    }

    /**
     * Pulls the cursor back inside [trimInX, trimOutX] after either handle or the whole selection
     * moves.
     */
    private fun clampCursorToTrim() {
        var newX = cursorX
        if (newX < trimInX) {
            newX = trimInX
        } else if (newX > trimOutX) {
            newX = trimOutX
        }
        cursorX = newX
    }

    companion object
}

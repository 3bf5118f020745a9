/*
 * Draws a horizontal trim selector over a timeline and lets the user drag its in handle, out
 * handle, whole span or play cursor, reporting each change in microseconds. configure must run
 * first: it stores the pixel-per-microsecond ratio and duration limits, copies sizes from
 * TimelineUIConfig, places the fixed parts of the rectangles and sets up the paints. Public
 * setters clamp times and turn them into pixel positions through timeToX, while drags work the
 * other way, clamping pixels and deriving times from them. onDraw rebuilds every preallocated
 * rectangle from trimInX, trimOutX and cursorX, then draws either handle bars or, when barStyle is
 * false, a thumbnail centred on the cursor. Touch input picks a target on ACTION_DOWN, moves it on
 * ACTION_MOVE and reports release on ACTION_UP or ACTION_CANCEL.
 */
package com.qualevik.premium.feature.ugc.ui.view.editor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.core.CodecConfigs
import app.core.TimelineUIConfig
import com.alvatix.util.ProductionEnv
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.jvm.JvmOverloads

class TimelineTrimSpan @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    /**
     * Paints keep Paint defaults until initPaints runs from configure.
     */
    private val dimPaint = Paint()
    private val trackPaint = Paint()
    private val cursorPaint = Paint()
    private val framePaint = Paint()

    private var trackColor = 0xF3FF
    private var cursorColor = 0xFFFFFF

    companion object {
        /**
         * Values for the listener's type argument and for touchedHandle; touchedHandle uses 0,
         * which is not among them, to mean no active drag.
         */
        const val CHANGE_TYPE_CURSOR = 1
        const val CHANGE_TYPE_IN = 2
        const val CHANGE_TYPE_OUT = 3
        const val CHANGE_TYPE_MOVE = 5
        const val CHANGE_TYPE_SEGMENT = 6
    }

    /** 时间范围/游标变化回调 */
    interface OnChangeListener {
        /**
         * Source-only marker showing that an Int parameter takes one of the CHANGE_TYPE constants;
         * nothing checks it at runtime.
         */
        @Retention(AnnotationRetention.SOURCE)
        @Target(
            AnnotationTarget.CLASS, AnnotationTarget.FUNCTION,
            AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER
        )
        annotation class ChangeType

        fun onTouchUp(@ChangeType type: Int)
        /**
         * Receives the in time, out time, play position and sequence start, all in microseconds,
         * after a drag or a sequence start shift.
         */
        fun onRangeChanged(@ChangeType type: Int, tIn: Long, tOut: Long, pos: Long, newStart: Long)
        fun onTouchDown(@ChangeType type: Int)
    }
    /**
     * Optional; every notification is skipped while it is null.
     */
    var changeListener: OnChangeListener? = null

    /**
     * Must run after loadUiConfig, because the frame stroke width comes from strokeWidth, which
     * loadUiConfig sets. Each color is set before its alpha, and setting a Paint color also sets
     * its alpha, so the alpha line decides the final opacity.
     */
    private fun initPaints() {
        dimPaint.color = Color.BLACK
        // Alpha 125 out of 255 leaves the dim overlay partly transparent.
        dimPaint.alpha = 125
        dimPaint.style = Paint.Style.FILL
        dimPaint.isAntiAlias = true

        trackPaint.style = Paint.Style.FILL
        trackPaint.color = trackColor
        trackPaint.alpha = 255
        trackPaint.isAntiAlias = true

        cursorPaint.color = cursorColor
        cursorPaint.style = Paint.Style.FILL
        cursorPaint.alpha = 255
        cursorPaint.isAntiAlias = true

        framePaint.color = trackColor
        framePaint.style = Paint.Style.STROKE
        framePaint.alpha = 255
        framePaint.isAntiAlias = true
        framePaint.strokeWidth = strokeWidth
    }

    // UI dimensions
    private var borderHeight = 0f
    /**
     * All sizes are pixels read from TimelineUIConfig in loadUiConfig; insetX, insetY and
     * timelineLeftBound are derived there rather than read.
     */
    private var handleWidth = 0f
    private var trackHeight = 0f
    private var cursorWidth = 0f
    private var trackTop = 0f
    private var handleTop = 0f
    private var handleHeight = 0f
    private var timelineLeftBound = 0f
    private var handleBarWidth = 0f
    private var innerCornerRadius = 0f
    private var innerWidth = 0f
    private var innerHeight = 0f
    private var insetX = 0f
    private var insetY = 0f
    private var touchPadding = 0f
    private var cursorCornerRadius = 0f

    // Time range (microseconds)
    private var trimInTime = 0L
    /**
     * Times are absolute sequence times; timeToX subtracts sequenceStartPosition before scaling,
     * so a time equal to the start lands on timelineLeftBound.
     */
    private var trimOutTime = 0L
    private var currentPlayPosition = 0L
    private var sequenceStartPosition = 0L

    // Pixel coordinates
    private var trimInX = 0f
    /**
     * Screen x of the selection's in and out edges and of the cursor's left edge; the handles are
     * drawn outside these edges.
     */
    private var trimOutX = 0f
    private var cursorX = 0f

    // Trim constraints
    private var maxTrimDurationUs = CodecConfigs.ugcCodecConfig.trimMaxDurationMicroSeconds
    /**
     * Defaults come from the codec config, but configure overwrites both with its arguments.
     */
    private var minTrimDurationUs = CodecConfigs.ugcCodecConfig.trimMinDurationMicroSeconds
    /**
     * Duration limits scaled by the ratio in configure; e.g. 1_000_000 us at 0.0001 px/us gives
     * 100 px.
     */
    private var minTrimWidthPx = 0f
    private var maxTrimWidthPx = 0f

    // State
    private var trackIndex = 0f
    /**
     * Zero until configure runs, and every time/pixel conversion depends on it, so configure must
     * come before any setter or touch.
     */
    private var pixelsPerMicrosecond = 0.0
    /**
     * Holds the CHANGE_TYPE of the drag started on ACTION_DOWN, or 0 when there is none;
     * handleActionMove and handleActionUp switch on it.
     */
    private var touchedHandle = 0
    // 上一次触摸的 x 坐标，整段拖动时用于计算位移
    private var touchDownX = 0f
    /**
     * true draws handles, borders and cursor; false draws only the thumbnail and its dims, and
     * limits touch to the cursor.
     */
    private var barStyle = true

    // --- 预分配 Rect（onDraw 只复用，不创建新对象） ---
    private val leftDimRect = RectF()
    private val rightDimRect = RectF()
    private val leftHandleRect = RectF()
    private val rightHandleRect = RectF()
    private val leftTouchArea = RectF()
    private val rightTouchArea = RectF()
    private val leftInnerRect = RectF()
    private val rightInnerRect = RectF()
    private val leftHandleBar = RectF()
    private val rightHandleBar = RectF()
    private val selectionTopBar = RectF()
    private val selectionBottomBar = RectF()
    private val cursorRect = RectF()
    private val cursorTouchArea = RectF()
    private val selectionRect = RectF()

    // Thumbnail
    private var thumbnailBitmap: Bitmap? = null
    private var thumbnailWidth = 0f
    private var frameCornerRadius = 0f
    private var strokeWidth = 0f
    /**
     * Source rect covers the whole bitmap; thumbnailFrameRect is thumbnailRect grown by half the
     * stroke width on each side.
     */
    private val bitmapSrcRect = Rect()
    private val thumbnailRect = RectF()
    private val thumbnailFrameRect = RectF()

    // 游标是否显示（false 时不绘制游标、不响应游标触摸）
    private var showCursor = true

    /**
     * Only configure assigns it, so loadUiConfig must not run before configure.
     */
    private lateinit var timelineUIConfig: TimelineUIConfig

    private fun loadUiConfig() {
        borderHeight = timelineUIConfig.borderlineWidth
        handleWidth = timelineUIConfig.handlerWidth
        trackHeight = timelineUIConfig.handlerHeight
        cursorWidth = timelineUIConfig.cursorWidth
        cursorCornerRadius = timelineUIConfig.cursorRoundWidth
        trackTop = timelineUIConfig.handlerVerticalMargin
        handleTop = timelineUIConfig.coverVerticalMargin
        handleBarWidth = timelineUIConfig.handlerRoundWidth
        innerCornerRadius = timelineUIConfig.handlerMarkRoundWidth
        handleHeight = timelineUIConfig.sequenceHeightPx
        innerWidth = timelineUIConfig.handlerMarkWidth
        innerHeight = timelineUIConfig.handlerMarkHeight
        touchPadding = timelineUIConfig.touchWidth
        thumbnailWidth = timelineUIConfig.coverWidth
        frameCornerRadius = timelineUIConfig.coverBmpRound
        strokeWidth = timelineUIConfig.coverBmpBorderline
        // Centres the inner mark inside the handle; e.g. handleWidth 24 and innerWidth 4 give
        // insetX 10 on each side.
        insetY = (trackHeight - innerHeight) / 2f
        insetX = (handleWidth - innerWidth) / 2f
        // The left handle is drawn to the left of trimInX, so reserving one handle width at x=0
        // keeps it on screen; the right end reserves the same width in updateTrimOutX and
        // updateRectPositions.
        timelineLeftBound = handleWidth
    }

    /**
     * 配置 Rect 的静态位置（基于 handleWidth 等固定值）。
     */
    private fun layoutRects() {
        // Dims and the thumbnail use the cover band (handleTop, handleHeight), while handles and
        // borders use the track band (trackTop, trackHeight).
        leftDimRect.set(0f, handleTop, 0f, handleTop + handleHeight)
        rightDimRect.set(0f, handleTop, 0f, handleTop + handleHeight)
        selectionRect.set(leftDimRect.right, leftDimRect.top, rightDimRect.left, rightDimRect.bottom)

        leftHandleRect.set(0f, trackTop, handleWidth, trackTop + trackHeight)
        leftInnerRect.set(
            leftHandleRect.left + insetX,
            leftHandleRect.top + insetY,
            leftHandleRect.right - insetX,
            leftHandleRect.bottom - insetY
        )
        leftHandleBar.set(
            leftHandleRect.right - handleBarWidth,
            leftHandleRect.top,
            leftHandleRect.right,
            leftHandleRect.bottom
        )

        rightHandleRect.set(0f, trackTop, handleWidth, trackTop + trackHeight)
        rightInnerRect.set(
            rightHandleRect.left + insetX,
            rightHandleRect.top + insetY,
            rightHandleRect.right - insetX,
            rightHandleRect.bottom - insetY
        )
        rightHandleBar.set(
            rightHandleRect.left,
            rightHandleRect.top,
            rightHandleRect.left + handleBarWidth,
            rightHandleRect.bottom
        )

        // Border strips are borderHeight thick at the top and bottom of the track band; their left
        // and right come from updateRectPositions.
        selectionTopBar.set(0f, trackTop, 0f, trackTop + borderHeight)
        selectionBottomBar.set(0f, trackTop + trackHeight - borderHeight, 0f, trackTop + trackHeight)

    }

    /**
     * Only read when barStyle is false; with a null or recycled bitmap that mode draws nothing.
     */
    fun setThumbnailBitmap(bitmap: Bitmap?) {
        thumbnailBitmap = bitmap
        invalidate()
    }

    // ==================== 绘制（onDraw 复用 Rect，不创建对象） ====================

    override fun onDraw(canvas: Canvas?) {
        // Skips drawing until layout has given the view a size.
        if (width <= 0 || height <= 0 || canvas == null) return
        // Rects are rebuilt from the current pixel positions every frame, so setters only need to
        // update trimInX, trimOutX or cursorX and invalidate.
        updateRectPositions(width.toFloat(), height.toFloat())

        drawContent(canvas)
    }

    /**
     * 根据当前 trimInX/trimOutX/cursorX 更新所有 Rect 的 left/right，复用对象不创建新 Rect。
     */
    private fun updateRectPositions(w: Float, h: Float) {
        ProductionEnv.debugLog("TimelineTrimSpan", "updateRectPosition trimInX: $trimInX trimOutX: $trimOutX " +
                "cursorX: $cursorX sequenceStartPosition: $sequenceStartPosition ")
        // 左灰色区域：把手左边到 timeline 左边界
        leftHandleRect.left = trimInX - handleWidth
        // Left handle occupies [trimInX - handleWidth, trimInX]; the left dim runs from
        // timelineLeftBound up to the handle.
        leftHandleRect.right = trimInX
        leftDimRect.left = timelineLeftBound
        leftDimRect.right = leftHandleRect.left

        // 选中区
        selectionTopBar.left = trimInX
        selectionTopBar.right = trimOutX
        selectionBottomBar.left = trimInX
        selectionBottomBar.right = trimOutX

        // 右把手
        rightHandleRect.left = trimOutX
        rightHandleRect.right = trimOutX + handleWidth
        rightDimRect.left = rightHandleRect.right
        // Right dim ends one handle width before the view edge, matching the reserve
        // timelineLeftBound makes on the left.
        rightDimRect.right = w - handleWidth

        // selectionRect spans from the outer edge of the left handle to the outer edge of the
        // right handle, so it includes both handles; handleActionDown tests the handles first, so
        // only the rest of it starts a span move.
        selectionRect.set(leftDimRect.right, leftDimRect.top, rightDimRect.left, rightDimRect.bottom)

        leftInnerRect.set(
            leftHandleRect.left + insetX,
            leftHandleRect.top + insetY,
            leftHandleRect.right - insetX,
            leftHandleRect.bottom - insetY
        )
        leftHandleBar.set(
            leftHandleRect.right - handleBarWidth,
            leftHandleRect.top,
            leftHandleRect.right,
            leftHandleRect.bottom
        )
        // Touch areas widen the handle by touchPadding on both sides but keep its height.
        leftTouchArea.set(
            leftHandleRect.left - touchPadding,
            leftHandleRect.top,
            leftHandleRect.right + touchPadding,
            leftHandleRect.bottom
        )

        rightInnerRect.set(
            rightHandleRect.left + insetX,
            rightHandleRect.top + insetY,
            rightHandleRect.right - insetX,
            rightHandleRect.bottom - insetY
        )
        rightHandleBar.set(
            rightHandleRect.left,
            rightHandleRect.top,
            rightHandleRect.left + handleBarWidth,
            rightHandleRect.bottom
        )
        rightTouchArea.set(
            rightHandleRect.left - touchPadding,
            rightHandleRect.top,
            rightHandleRect.right + touchPadding,
            rightHandleRect.bottom
        )

        // The cursor bar runs the full view height, starting at its left edge cursorX.
        cursorRect.set(cursorX, 0f, cursorWidth + cursorX, h)
        if (barStyle) {
            cursorTouchArea.set(cursorRect.left - touchPadding, 0f, cursorRect.right + touchPadding, h)
        } else {
            // In thumbnail mode the hit area reaches a quarter thumbnail width left of the cursor
            // and three quarters right of it; e.g. thumbnailWidth 80 gives 20 px left and 60 px
            // right.
            cursorTouchArea.set(
                cursorRect.left - thumbnailWidth / 4,
                0f,
                cursorRect.right + thumbnailWidth * 3 / 4,
                h
            )
        }
    }

    private fun drawContent(canvas: Canvas) {
        if (barStyle) {
            // The left dim is drawn only once the in edge has moved past the left bound.
            if (trimInX > timelineLeftBound) canvas.drawRect(leftDimRect, dimPaint)
            if (trimOutX < width) canvas.drawRect(rightDimRect, dimPaint)

            canvas.drawRoundRect(leftHandleRect, handleBarWidth, handleBarWidth, trackPaint)
            canvas.drawRoundRect(leftInnerRect, innerCornerRadius, innerCornerRadius, cursorPaint)
            // Drawn after the rounded handle so its square edge covers the corners facing the
            // selection, letting the handle meet the top and bottom borders squarely.
            canvas.drawRect(leftHandleBar, trackPaint)

            canvas.drawRoundRect(rightHandleRect, handleBarWidth, handleBarWidth, trackPaint)
            canvas.drawRoundRect(rightInnerRect, innerCornerRadius, innerCornerRadius, cursorPaint)
            canvas.drawRect(rightHandleBar, trackPaint)

            canvas.drawRect(selectionTopBar, trackPaint)
            canvas.drawRect(selectionBottomBar, trackPaint)

            // Drawn last, so the cursor stays above the handles and borders.
            if (showCursor) {
                canvas.drawRoundRect(cursorRect, cursorCornerRadius, cursorCornerRadius, cursorPaint)
            }

        } else {
            val bmp = thumbnailBitmap
            if (bmp != null && !bmp.isRecycled) {
                bitmapSrcRect.set(0, 0, bmp.width, bmp.height)
                // cursorLeft holds the cursor's horizontal midpoint; the thumbnail is centred on
                // it and spans the cover band's height.
                val cursorLeft = cursorRect.left + (cursorRect.right - cursorRect.left) / 2
                thumbnailRect.set(
                    cursorLeft - thumbnailWidth / 2,
                    leftDimRect.top,
                    cursorLeft + thumbnailWidth / 2,
                    leftDimRect.bottom
                )
                val borderHalf = strokeWidth / 2
                // A canvas stroke straddles its path, so growing the frame by half the stroke puts
                // the stroke's inner edge on the bitmap's edge.
                thumbnailFrameRect.set(
                    thumbnailRect.left - borderHalf,
                    thumbnailRect.top - borderHalf,
                    thumbnailRect.right + borderHalf,
                    thumbnailRect.bottom + borderHalf
                )
                // Overwrites the dims so they stop at the frame; updateRectPositions restores them
                // on the next frame.
                leftDimRect.right = thumbnailFrameRect.left
                canvas.drawRect(leftDimRect, dimPaint)

                rightDimRect.left = thumbnailFrameRect.right
                canvas.drawRect(rightDimRect, dimPaint)

                canvas.drawBitmap(thumbnailBitmap!!, bitmapSrcRect, thumbnailRect, cursorPaint)
                canvas.drawRoundRect(thumbnailFrameRect, frameCornerRadius, frameCornerRadius, framePaint)

            }
        }
    }

    // ==================== 位置约束 ====================

    private fun updateTrimInX(newX: Float) {
        // Keeps the selection between minTrimWidthPx and maxTrimWidthPx wide, measured from the
        // current out edge; both width checks are skipped while trimOutX is still 0. The
        // left-bound clamp runs last, so it wins when both apply. Example: trimOutX 300, minimum
        // 100 px, newX 250 gives 200.
        var targetX = newX
        if (trimOutX > 0f && targetX > trimOutX - minTrimWidthPx) {
            targetX = trimOutX - minTrimWidthPx
        } else if (trimOutX > 0f && targetX <= trimOutX - maxTrimWidthPx) {
            targetX = trimOutX - maxTrimWidthPx
        }
        trimInX = targetX
        if (trimInX < timelineLeftBound) {
            trimInX = timelineLeftBound
        }
        clampCursor()
    }

    /**
     * Mirrors updateTrimInX from the in edge; the maximum-width and right-bound clamps apply only
     * once the view has a width, and the right-bound clamp runs last.
     */
    private fun updateTrimOutX(newX: Float) {
        var targetX = newX
        if (targetX < trimInX + minTrimWidthPx) {
            targetX = trimInX + minTrimWidthPx
        } else if (width > 0 && targetX >= trimInX + maxTrimWidthPx) {
            targetX = trimInX + maxTrimWidthPx
        }
        trimOutX = targetX
        if (width > 0 && trimOutX > width - handleWidth) {
            trimOutX = width - handleWidth
        }
        clampCursor()
    }

    /**
     * Keeps the cursor's left edge within [trimInX, trimOutX - cursorWidth] so the whole bar stays
     * inside the selection; the upper clamp is skipped while trimOutX is 0.
     */
    private fun updateCursorX(newX: Float) {
        var targetX = newX
        if (targetX < trimInX) {
            targetX = trimInX
        } else if (trimOutX > 0f && targetX > trimOutX - cursorWidth) {
            targetX = trimOutX - cursorWidth
        }
        cursorX = targetX
    }

    // ==================== 公共设置 ====================

    fun setTrimInPosition(trimInPos: Long) {
        // Clamps the in time to at least the sequence start and, once an out time exists, to at
        // least minTrimDurationUs before it, then converts it to pixels. updateTrimInX may clamp
        // the pixel further without changing trimInTime, and no listener is called.
        var t = trimInPos
        if (t < sequenceStartPosition) {
            t = sequenceStartPosition
        } else if (trimOutTime > 0 && t > trimOutTime - minTrimDurationUs) {
            t = trimOutTime - minTrimDurationUs
        }
        trimInTime = t
        updateTrimInX(timeToX(trimInTime))
        invalidate()
    }

    /**
     * Clamps relative to the current trimInTime, so the in point should be set first; e.g. in
     * 2_000_000, min 500_000, max 10_000_000 turns 1_000_000 into 2_500_000.
     */
    fun setTrimOutPosition(trimOutPos: Long) {
        var t = trimOutPos
        if (t < trimInTime + minTrimDurationUs) {
            t = trimInTime + minTrimDurationUs
        } else if (t > trimInTime + maxTrimDurationUs) {
            t = trimInTime + maxTrimDurationUs
        }
        trimOutTime = t
        updateTrimOutX(timeToX(trimOutTime))
        invalidate()
    }

    /**
     * Clamps the time to the trim range; updateCursorX then keeps the pixel at least cursorWidth
     * before the out edge.
     */
    fun setCurrentPlayPosition(playPosition: Long) {
        var t = playPosition
        if (t < trimInTime) {
            t = trimInTime
        } else if (t > trimOutTime) {
            t = trimOutTime
        }
        currentPlayPosition = t
        updateCursorX(timeToX(currentPlayPosition))
        invalidate()
    }

    /**
     * Lets a caller report a gesture on the whole segment through the same listener, using
     * CHANGE_TYPE_SEGMENT.
     */
    fun notifyTouchDown() {
        changeListener?.onTouchDown(CHANGE_TYPE_SEGMENT)
    }

    fun notifyTouchUp() {
        changeListener?.onTouchUp(CHANGE_TYPE_SEGMENT)
    }

    /**
     * Shifts all three times by the change in start, so their distance from the start, and thus
     * their pixel positions, stay the same; e.g. moving the start from 1_000_000 to 3_000_000
     * takes trimInTime 1_500_000 to 3_500_000. Negative or unchanged starts are ignored.
     */
    fun setSequenceStartPosition(newStartPos: Long) {
        if (newStartPos >= 0 && newStartPos != sequenceStartPosition) {
            trimInTime += newStartPos - sequenceStartPosition
            trimOutTime += newStartPos - sequenceStartPosition
            currentPlayPosition += newStartPos - sequenceStartPosition
            sequenceStartPosition = newStartPos
            changeListener?.onRangeChanged(CHANGE_TYPE_SEGMENT, trimInTime, trimOutTime, currentPlayPosition, sequenceStartPosition)
            invalidate()
        }
    }

    /**
     * 配置视图参数。barStyle=true 绘制裁剪把手条，false 绘制游标处的缩略图。
     * showCursor=false 时不绘制游标。
     */
    fun configure(
        ratio: Double,
        maxDuration: Long,
        minDuration: Long,
        startPos: Long,
        index: Int,
        barStyle: Boolean,
        timelineUIConfig: TimelineUIConfig,
        showCursor: Boolean
    ) {
        pixelsPerMicrosecond = ratio
        minTrimDurationUs = minDuration
        maxTrimDurationUs = maxDuration
        sequenceStartPosition = startPos
        trackIndex = index.toFloat()
        // Pixel limits use the same ratio, so the drag clamps match the duration limits.
        minTrimWidthPx = (minDuration * ratio).toFloat()
        maxTrimWidthPx = (maxDuration * ratio).toFloat()
        this.barStyle = barStyle
        this.timelineUIConfig = timelineUIConfig
        this.showCursor = showCursor
        // Order matters: loadUiConfig needs timelineUIConfig assigned above, layoutRects needs the
        // sizes it loads, and initPaints needs strokeWidth.
        loadUiConfig()
        layoutRects()
        initPaints()
    }

    /** 设置游标是否显示 */
    fun setShowCursor(showCursor: Boolean) {
        this.showCursor = showCursor
        invalidate()
    }

    // ==================== 坐标换算 ====================

    private fun timeToX(time: Long) =
        (pixelsPerMicrosecond * (time - sequenceStartPosition) + timelineLeftBound).toFloat()

    /**
     * timeToX above scales the offset from the start and then adds timelineLeftBound; e.g. ratio
     * 0.0001, start 0 and bound 24 map 2_000_000 to 224. xToTime turns a pixel width into a
     * duration with no offsets.
     */
    private fun xToTime(x: Float) = (x / pixelsPerMicrosecond).toLong()
    /**
     * Inverts timeToX when passed x minus timelineLeftBound, as the drag code does; the conversion
     * to Long truncates toward zero.
     */
    private fun xToSequenceTime(x: Float) = (x / pixelsPerMicrosecond + sequenceStartPosition).toLong()

    // ==================== 触摸 ====================

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Recorded for dragTrimSpan, which measures each move from the last accepted x.
                touchDownX = event.x
                handleActionDown(event)
            }
            MotionEvent.ACTION_MOVE -> {
                handleActionMove(event)
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Cancel is handled like a release, so the listener still gets onTouchUp and
                // touchedHandle returns to 0.
                handleActionUp(event)
            }
            else -> super.onTouchEvent(event)
        }
    }

    private fun handleActionDown(event: MotionEvent): Boolean {
        // The cursor is tested first, so where its hit area overlaps a handle or the selection,
        // the cursor wins.
        if (showCursor && cursorTouchArea.contains(event.x, event.y)) {
            touchedHandle = CHANGE_TYPE_CURSOR
            changeListener?.onTouchDown(touchedHandle)
            return true
        }
        // In thumbnail mode only the cursor can be grabbed.
        if (!barStyle) return super.onTouchEvent(event)
        if (leftTouchArea.contains(event.x, event.y)) {
            touchedHandle = CHANGE_TYPE_IN
            changeListener?.onTouchDown(touchedHandle)
            return true
        }
        if (rightTouchArea.contains(event.x, event.y)) {
            touchedHandle = CHANGE_TYPE_OUT
            changeListener?.onTouchDown(touchedHandle)
            return true
        }
        // Checked after both handles because selectionRect contains them.
        if (selectionRect.contains(event.x, event.y)) {
            touchedHandle = CHANGE_TYPE_MOVE
            changeListener?.onTouchDown(touchedHandle)
            return true
        }
        return super.onTouchEvent(event)
    }

    private fun handleActionMove(event: MotionEvent): Boolean {
        // With touchedHandle 0, moves fall through to the default View handling.
        return when (touchedHandle) {
            CHANGE_TYPE_CURSOR -> {
                dragCursor(event.x)
                true
            }

            CHANGE_TYPE_IN -> {
                dragTrimInHandle(event.x)
                true
            }

            CHANGE_TYPE_OUT -> {
                dragTrimOutHandle(event.x)
                true
            }

            CHANGE_TYPE_MOVE -> {
                dragTrimSpan(event.x)
                true
            }

            else -> super.onTouchEvent(event)
        }
    }

    private fun dragTrimSpan(newX: Float) {
        // deltaX is measured from the last accepted position, not from the original down point.
        val deltaX = newX - touchDownX
        val newTrimInX = trimInX + deltaX
        val newTrimOutX = trimOutX + deltaX
        // A move that would push either edge past its bound is dropped whole, so the span width
        // never changes; touchDownX is left as is, so the dropped distance still counts on the
        // next move.
        if (newTrimInX < timelineLeftBound || newTrimOutX > width - handleWidth) return

        touchDownX = newX
        trimInX = newTrimInX
        trimOutX = newTrimOutX
        clampCursor()

        // Times are rebuilt from pixels by inverting timeToX. The cursor keeps its pixel, and so
        // its time, unless clampCursor moved it or it sits at an edge, where syncCurrentPosition
        // snaps to the trim times.
        trimInTime = xToSequenceTime(trimInX - timelineLeftBound)
        trimOutTime = xToSequenceTime(trimOutX - timelineLeftBound)
        syncCurrentPosition()
        changeListener?.onRangeChanged(CHANGE_TYPE_MOVE, trimInTime, trimOutTime, currentPlayPosition, sequenceStartPosition)
        invalidate()
    }


    /**
     * Pulls cursorX back inside [trimInX, trimOutX] after an edge moves.
     */
    private fun clampCursor() {
        if (cursorX < trimInX) {
            cursorX = trimInX
        } else if (cursorX > trimOutX) {
            cursorX = trimOutX
        }
    }

    /** 由 cursorX 换算 currentPlayPosition，游标在两端时取 trim 边界时间 */
    private fun syncCurrentPosition() {
        // At either end the stored trim time is returned instead of converting pixels, so the
        // reported position equals the in or out time exactly rather than a truncated value. The
        // out test subtracts cursorWidth because cursorX is the bar's left edge and updateCursorX
        // stops it there.
        currentPlayPosition = when {
            cursorX <= trimInX -> trimInTime
            cursorX >= trimOutX - cursorWidth -> trimOutTime
            else -> xToSequenceTime(cursorX - timelineLeftBound)
        }
    }



    private fun dragCursor(newX: Float) {
        // Pixel first, then the time derived from it, then the listener, then a redraw.
        updateCursorX(newX)
        syncCurrentPosition()
        changeListener?.onRangeChanged(CHANGE_TYPE_CURSOR, trimInTime, trimOutTime, currentPlayPosition, sequenceStartPosition)
        invalidate()
    }

    private fun dragTrimInHandle(newX: Float) {
        updateTrimInX(newX)
        // Keeps the out time fixed and derives the in time from the pixel width, capped at
        // maxTrimDurationUs; e.g. ratio 0.0001 with edges at 240 and 540 gives 3_000_000, so out
        // 5_000_000 yields in 2_000_000.
        trimInTime = trimOutTime - minOf(maxTrimDurationUs, xToTime(trimOutX - trimInX))
        syncCurrentPosition()
        changeListener?.onRangeChanged(CHANGE_TYPE_IN, trimInTime, trimOutTime, currentPlayPosition, sequenceStartPosition)
        invalidate()
    }

    private fun dragTrimOutHandle(newX: Float) {
        updateTrimOutX(newX)
        // Same as the in handle, but keeps trimInTime fixed and derives the out time.
        trimOutTime = trimInTime + minOf(maxTrimDurationUs, xToTime(trimOutX - trimInX))
        syncCurrentPosition()
        changeListener?.onRangeChanged(CHANGE_TYPE_OUT, trimInTime, trimOutTime, currentPlayPosition, sequenceStartPosition)
        invalidate()
    }

    private fun handleActionUp(event: MotionEvent): Boolean {
        return when (touchedHandle) {
            // A release with no active drag goes to the default View handling.
            0 -> super.onTouchEvent(event)

            else -> {
                changeListener?.onTouchUp(touchedHandle)
                // Reset so later moves without a new down on a target are not treated as a drag.
                touchedHandle = 0
                true
            }
        }
    }
}

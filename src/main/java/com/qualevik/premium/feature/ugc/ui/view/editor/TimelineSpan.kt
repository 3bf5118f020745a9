/*
 * Draws a trim selector over a timeline and lets the user drag either handle or the whole window
 * between them, converting between microseconds and pixels with one linear scale. setup must run
 * before the first measure pass, because onMeasure then reads the lateinit UI config once, builds
 * the paints and sizes every rect's vertical extent; later height changes are not picked up. Trim
 * state is kept twice, as microsecond positions and as pixel offsets from leftPadding, and the
 * setters, drag helpers and moveWindow each update both. onDraw lays the rects out horizontally
 * from trimInX and trimOutX and paints them. Touch down picks a handle or the window, moves update
 * the trim and notify changeListener, and up or cancel sends the release callback.
 */
package com.qualevik.premium.feature.ugc.ui.view.editor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.core.CodecConfigs
import app.core.TimelineUIConfig
import app.core.TimelineUiConfigs
import com.alvatix.util.ProductionEnv
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.math.min

class TimelineSpan @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    View(context, attrs, defStyle) {
    /**
     * Pixels per microsecond, set by setup; until then it is 0, so microsToPx yields 0.
     */
    private var microsToPxScale = 0.0
    /**
     * Right edge of the selection in pixels, measured from leftPadding rather than from the view's
     * left edge; trimInX uses the same origin.
     */
    var trimOutX = 0f
        private set

    //=======================================
    // UI
    //=======================================
    private var layoutReady = false

    //==== configurations from the timeline UI config ====
    var handlerWidth = 0f
        private set
    private var innerHandlerWidth = 0f
    /**
     * Height of the inner mark of each handle, taken from handlerMarkHeight; it is used only to
     * centre that mark vertically.
     */
    private var handleOffsetY = 0f
    private var trackHeight = 0f
    private var outerRadius = 0f
    private var innerRadius = 0f
    private var bottomBarHeight = 0f
    private var measuredHeight = 0f
    /**
     * Added to trimInX and trimOutX when rects are laid out, and subtracted from raw x in
     * updateTrimInX and updateTrimOutX.
     */
    var leftPadding = 0f

    //==== configurations set from values ====
    private var maxTrimOutX = 0f
    /**
     * Pixel counterparts of the min and max trim durations, and in maxTrimOutX of the total
     * duration; together they cap trimInX and trimOutX.
     */
    private var minTrimWidthPx = 0f
    private var maxTrimWidthPx = 0f
    var trimInX = 0f
        private set

    /**
     * X of the touch down, or of the last accepted window move, so moveWindow works on per-step
     * deltas.
     */
    private var touchDownX = 0f
    /**
     * Margins that centre the inner handle mark inside its handle rect.
     */
    private var handleInsetY = 0f
    private var handleInsetX = 0f
    /**
     * Extra width added on both sides of each handle's touch rect, so a handle is easier to hit
     * than its drawn size.
     */
    private var touchExpandPx = 0f

    //==== paints ====
    private val dimPaint: Paint /* transparent fill, non-selectable area*/ = Paint()
    private val touchWindowPaint /* selectable area */: Paint = Paint()
    private val handlePaint: Paint /* outer trim handles*/ = Paint()
    private val innerHandlePaint /* inner trim handles*/: Paint = Paint()
    /**
     * Colours are copied into the paints only by initPaints, which runs once at the first measure,
     * so changing touchWindowColor or touchWindowAlpha afterwards does not change the drawing.
     */
    private var handleColor: Int
    private var innerHandleColor: Int
    var touchWindowColor: Int
    var touchWindowAlpha: Int

    //==== canvas elements ====
    private val leftMaskRect = RectF()
    private val rightMaskRect = RectF()
    private val trimInHandleRect = RectF()
    private val trimOutHandleRect = RectF()

    //==== gesture touch ====
    private val trimInTouchRect = RectF()
    private val trimOutTouchRect = RectF()
    private val trimInInnerRect = RectF()
    private val trimOutInnerRect = RectF()
    private val trimInBarRect = RectF()
    private val trimOutBarRect = RectF()
    private val selectionRect = RectF()
    private val bottomBarRect = RectF()
    private val touchWindowRect = RectF()


    //=======================================
    // Trim and touches
    //=======================================
    private var trimInPosition: Long = 0
    /**
     * Trim positions in microseconds; these are the values the listener receives.
     */
    private var trimOutPosition: Long = 0
    var followSequenceTrimOut = false
    private var totalDurationMicros: Long = 0
    /**
     * Defaults from the codec config; setup overwrites both.
     */
    private var maxTrimDurationMicros: Long =
        CodecConfigs.ugcCodecConfig.trimMaxDurationMicroSeconds
    private var minTrimDurationMicros: Long =
        CodecConfigs.ugcCodecConfig.trimMinDurationMicroSeconds
    var trimEnable: Boolean = true
    var changeListener: OnChangeListener? = null

    /**
     * The handler width converted to micro-seconds.
     */
    val handlerWidthMicroSeconds: Long
        get() = pxToMicros(handlerWidth)


    /**
     * Which part the current gesture grabbed, as one of the TOUCH_* flags; it is TOUCH_NONE_FLAG
     * between gestures.
     */
    private var touchedHandle = 0
    private lateinit var timelineUIConfig: TimelineUIConfig

    init {
        // These colour ints have a zero top byte, so initPaints sets alpha after the colour to
        // keep them visible.
        touchWindowColor = 0x8470FF
        touchWindowAlpha = 128
        handleColor = 0x00F3FF
        innerHandleColor = 0xFFFFFF
    }

    private fun initPaints() {
        dimPaint.color = Color.TRANSPARENT
        dimPaint.style = Paint.Style.FILL
        dimPaint.isAntiAlias = true

        touchWindowPaint.color = touchWindowColor
        touchWindowPaint.style = Paint.Style.FILL
        touchWindowPaint.alpha = touchWindowAlpha
        touchWindowPaint.isAntiAlias = true

        handlePaint.style = Paint.Style.FILL
        handlePaint.color = handleColor
        handlePaint.alpha = 255
        handlePaint.isAntiAlias = true

        innerHandlePaint.color = innerHandleColor
        innerHandlePaint.style = Paint.Style.FILL
        innerHandlePaint.alpha = 255
        innerHandlePaint.isAntiAlias = true
    }

    /**
     * Reads sizes from timelineUIConfig, which setup must already have assigned. Example: a height
     * of 60 and a mark height of 20 give handleInsetY 20; a handler width of 16 and a mark width
     * of 4 give handleInsetX 6.
     */
    private fun updateUiConfig() {
        val measuredHeight = getMeasuredHeight().toFloat()

        bottomBarHeight = timelineUIConfig.borderlineWidth
        handlerWidth = timelineUIConfig.handlerWidth
        this.measuredHeight = measuredHeight

        outerRadius = timelineUIConfig.handlerRoundWidth
        innerRadius = timelineUIConfig.handlerMarkRoundWidth
        trackHeight = measuredHeight
        innerHandlerWidth = timelineUIConfig.handlerMarkWidth

        handleOffsetY = timelineUIConfig.handlerMarkHeight
        touchExpandPx = timelineUIConfig.touchWidth
        handleInsetY = (this.measuredHeight - handleOffsetY) / 2f
        handleInsetX = (handlerWidth - innerHandlerWidth) / 2f
    }

    /**
     * Gives each rect its vertical extent; the rect[l, t, r] = b form is Kotlin's indexed set
     * calling RectF.set(left, top, right, bottom). updateRectPositions moves only the left and
     * right edges of the handle and mask rects, so their tops and bottoms come from here.
     */
    private fun resetRects() {
        leftMaskRect[0f, 0f, 0f] = trackHeight
        rightMaskRect[0f, 0f, 0f] = trackHeight
        touchWindowRect[leftMaskRect.right, leftMaskRect.top, rightMaskRect.left] =
            rightMaskRect.bottom
        trimInHandleRect[0f, 0f, handlerWidth] = measuredHeight
        trimInInnerRect[trimInHandleRect.left + handleInsetX, trimInHandleRect.top + handleInsetY, trimInHandleRect.right - handleInsetX] =
            trimInHandleRect.bottom - handleInsetY
        trimInBarRect[trimInHandleRect.right - outerRadius, trimInHandleRect.top, trimInHandleRect.right] =
            trimInHandleRect.bottom
        trimOutHandleRect[0f, 0f, handlerWidth] = measuredHeight
        trimOutInnerRect[trimOutHandleRect.left + handleInsetX, trimOutHandleRect.top + handleInsetY, trimOutHandleRect.right - handleInsetX] =
            trimOutHandleRect.bottom - handleInsetY
        trimOutBarRect[trimOutHandleRect.left, trimOutHandleRect.top, trimOutHandleRect.left + outerRadius] =
            trimOutHandleRect.bottom
        // A strip bottomBarHeight tall at the top, matched by bottomBarRect at the bottom; only
        // their left and right edges change later.
        selectionRect[0f, 0f, 0f] = bottomBarHeight
        bottomBarRect[0f, measuredHeight - bottomBarHeight, 0f] = measuredHeight
    }

    override fun onDraw(canvas: Canvas?) {
        if (width <= 0 || height <= 0 || canvas == null) return

        // Recomputed on every draw, so the rects follow whatever trimInX and trimOutX hold at that
        // moment.
        updateRectPositions(width.toFloat(), height.toFloat())
        drawTrim(canvas)
    }


    /**
     * Lays out horizontal edges only. Example with leftPadding 20, handlerWidth 16, trimInX 50 and
     * trimOutX 200: the trim-in handle spans 54..70, the selection 70..220 and the trim-out handle
     * 220..236.
     */
    private fun updateRectPositions(measuredWidth: Float, measuredHeight: Float) {
        ProductionEnv.debugLog(
            "TimelineSpan",
            "updateRectPosition trimInX: $trimInX trimOutX: $trimOutX "
        )
        // 按 padding 偏移起点
        val inX = leftPadding + trimInX
        val outX = leftPadding + trimOutX

        // Trim-in 手柄：框正好在 inX 左侧
        trimInHandleRect.left = inX - handlerWidth
        trimInHandleRect.right = inX

        // 轨道空白板块占满整个轨道
        leftMaskRect.left = handlerWidth
        leftMaskRect.right = trimInHandleRect.left

        // 矩形选框绘制区域, 上下至边框
        selectionRect.left = inX
        selectionRect.right = outX

        // 底部边框
        bottomBarRect.left = inX
        bottomBarRect.right = outX

        // Trim-out 手柄：框正好从 outX 开始
        trimOutHandleRect.left = outX
        trimOutHandleRect.right = outX + handlerWidth

        // 轨道空白板块占满整个轨道
        rightMaskRect.left = trimOutHandleRect.right
        rightMaskRect.right = measuredWidth - handlerWidth

        // 触摸检测框范围
        touchWindowRect[inX, 0f, outX] = this.measuredHeight

        // ---- 内嵌矩形根据手柄框做相对偏移 ----
        trimInInnerRect[(trimInHandleRect.left + handleInsetX), (trimInHandleRect.top + handleInsetY), (trimInHandleRect.right - handleInsetX)] =
            (trimInHandleRect.bottom - handleInsetY)
        trimInBarRect[(trimInHandleRect.right - outerRadius), trimInHandleRect.top, trimInHandleRect.right] =
            (trimInHandleRect.bottom)

            // Each touch rect is the handle widened by touchExpandPx on both sides, so the two can
            // overlap when the handles are close; onTouchDown tests trim-in first.
            trimInTouchRect[(trimInHandleRect.left - touchExpandPx), trimInHandleRect.top, (trimInHandleRect.right + touchExpandPx)] =
                (trimInHandleRect.bottom)

        trimOutInnerRect[(trimOutHandleRect.left + handleInsetX), (trimOutHandleRect.top + handleInsetY), (trimOutHandleRect.right - handleInsetX)] =
            (trimOutHandleRect.bottom - handleInsetY)
        trimOutBarRect[trimOutHandleRect.left, trimOutHandleRect.top, (trimOutHandleRect.left + outerRadius)] =
            (trimOutHandleRect.bottom)
            trimOutTouchRect[(trimOutHandleRect.left - touchExpandPx), (trimOutHandleRect.top), (trimOutHandleRect.right + touchExpandPx)] =
                (trimOutHandleRect.bottom)
    }


    /**
     * The window fill goes first, so the masks and handles paint over it.
     */
    private fun drawTrim(canvas: Canvas) {
        canvas.drawRect(touchWindowRect, touchWindowPaint)

        // A mask is drawn only when there is a gap between the track edge and that handle.
        if (trimInX > handlerWidth) {
            canvas.drawRect(leftMaskRect, dimPaint)
        }

        if (trimOutX < width - leftPadding) {
            canvas.drawRect(rightMaskRect, dimPaint)
        }

        // With trimming disabled only the window and masks are drawn, and onTouchDown ignores
        // every touch.
        if (!trimEnable) return

        canvas.drawRoundRect(trimInHandleRect, outerRadius, outerRadius, handlePaint)
        canvas.drawRoundRect(trimInInnerRect, innerRadius, innerRadius, innerHandlePaint)
        canvas.drawRect(trimInBarRect, handlePaint)

        canvas.drawRoundRect(trimOutHandleRect, outerRadius, outerRadius, handlePaint)
        canvas.drawRoundRect(trimOutInnerRect, innerRadius, innerRadius, innerHandlePaint)
        canvas.drawRect(trimOutBarRect, handlePaint)

        // top and bottom borders :: selection area
        canvas.drawRect(selectionRect, handlePaint)
        canvas.drawRect(bottomBarRect, handlePaint)

    }

    /**
     * Clamps against the current trimOutPosition, and only when it is above 0, so the order of
     * calls to the two setters changes the result. Example with out 10_000_000, min 1_000_000 and
     * max 5_000_000: trimIn 9_500_000 becomes 9_000_000, and trimIn 2_000_000 becomes 5_000_000.
     */
    fun setTrimInPosition(trimIn: Long, isInvalidate: Boolean = true) {
        var trimIn = trimIn
        if ((trimOutPosition > 0) && (trimIn > trimOutPosition - minTrimDurationMicros)) {
            trimIn = trimOutPosition - minTrimDurationMicros
        } else if ((trimOutPosition > 0) && (trimIn < trimOutPosition - maxTrimDurationMicros)) {
            trimIn = trimOutPosition - maxTrimDurationMicros
        }
        this.trimInPosition = trimIn
        // leftPadding is added here because updateTrimInX subtracts it, as it does for raw touch
        // x.
        this.updateTrimInX(leftPadding + microsToPx(trimInPosition))
        // Before the first measure only the values change; drawing waits for layout.
        if (layoutReady && isInvalidate) invalidate()
    }

    fun setTrimOutPosition(trimOut: Long, isInvalidate: Boolean = true) {
        var trimOut = trimOut
        // The branches are exclusive: a value at or past totalDurationMicros becomes the total
        // without the min and max checks, whereas updateTrimOutX applies its caps one after
        // another.
        if (trimOut >= totalDurationMicros) trimOut = totalDurationMicros
        else if (trimOut < trimInPosition + minTrimDurationMicros) trimOut =
            this.trimInPosition + minTrimDurationMicros
        else if (trimOut >= trimInPosition + maxTrimDurationMicros) trimOut =
            trimInPosition + maxTrimDurationMicros

        trimOutPosition = trimOut
        this.updateTrimOutX(leftPadding + microsToPx(trimOutPosition))

        if (layoutReady && isInvalidate) invalidate()
    }

    /**
     * Converts with the scale current at call time, so the scale must be set first.
     */
    fun setTrimMinDuration(minTrimDuration: Long) {
        minTrimDurationMicros = minTrimDuration
        minTrimWidthPx = (minTrimDurationMicros * microsToPxScale).toFloat()
    }

    fun setup(
        microsToPxScaleSettings: Double, totalDurationMicrosSettings: Long,
        maxTrimDurationMicros: Long, minTrimDurationMicros: Long,
        isEnableTrimming: Boolean = true, uiConfig: TimelineUIConfig = TimelineUiConfigs.narrowConfig
    ) {
        this.microsToPxScale = microsToPxScaleSettings
        this.totalDurationMicros = totalDurationMicrosSettings
        // Pixel length of the whole duration; 30_000_000 µs at 0.00001 px/µs gives 300 px, the
        // furthest trimOutX can go.
        this.maxTrimOutX = (totalDurationMicrosSettings * microsToPxScaleSettings).toFloat()
        // Runs after the scale is stored, so minTrimWidthPx uses the new scale.
        setTrimMinDuration(minTrimDurationMicros)
        this.maxTrimDurationMicros = maxTrimDurationMicros
        this.maxTrimWidthPx = (maxTrimDurationMicros * microsToPxScaleSettings).toFloat()
        trimEnable = isEnableTrimming
        // Must be set before the first measure, since updateUiConfig reads this lateinit field.
        this.timelineUIConfig = uiConfig
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measuredHeight = MeasureSpec.getSize(heightMeasureSpec)
        // One-time initialisation on the first pass whose spec height is non-zero; later passes
        // leave every size as it was.
        if (layoutReady == false && measuredHeight > 0) {
            initPaints()
            updateUiConfig()
            resetRects()
            layoutReady = true
        }
    }


    /**
     * 微秒时间差 <=> 视图像素线性换算
     */
    private fun microsToPx(micros: Long): Float {
        return (micros * microsToPxScale).toFloat()
    }

    /**
     * Truncates toward zero: at 0.000015 px/µs, 1 px gives 66_666 µs.
     */
    private fun pxToMicros(px: Float): Long {
        return (px / microsToPxScale).toLong()
    }

    /**
     * Handle the touch events to modify the trim position and display.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN
                /* choose which trim to modify */ -> {
                    // Stored for moveWindow, which measures drag distance from this x.
                    touchDownX = ev?.x ?: 0f
                    return onTouchDown(ev!!)

                }

            MotionEvent.ACTION_MOVE -> {
                return onTouchMove(ev!!)
            }

            // Cancel is handled like up, so the listener still gets onTrimReleased and the grabbed
            // part is cleared.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                return onTouchUp(ev!!)
            }

            else -> {
                return super.onTouchEvent(ev)
            }
        }
    }

    /**
     * Hit-tests in the order trim-in, trim-out, then window; the first match sets touchedHandle
     * and reports it through onTrimPressed.
     */
    private fun onTouchDown(ev: MotionEvent): Boolean {
        //return true because accept the future move events
        if (trimEnable && trimInTouchRect.contains(ev.getX(), ev.getY())) {
            touchedHandle = TOUCH_IN_FLAG
            changeListener?.onTrimPressed(touchedHandle, trimInPosition, trimOutPosition)
            return true
        } else if (trimEnable && trimOutTouchRect.contains(ev.getX(), ev.getY())) {
            touchedHandle = TOUCH_OUT_FLAG
            changeListener?.onTrimPressed(touchedHandle, trimInPosition, trimOutPosition)
            return true
        } else if (trimEnable && touchWindowRect.contains(ev.getX(), ev.getY())) {
            touchedHandle = TOUCH_TIMELINE_FLAG
            changeListener?.onTrimPressed(touchedHandle, trimInPosition, trimOutPosition)
            return true
        } else {
            return super.onTouchEvent(ev)
        }
    }

    /**
     * Gestures that grabbed nothing fall through to the default View handling.
     */
    private fun onTouchMove(ev: MotionEvent): Boolean {
        when (this.touchedHandle) {
            TOUCH_IN_FLAG -> dragTrimIn(ev.getX())

            TOUCH_OUT_FLAG -> dragTrimOut(ev.getX())

            TOUCH_TIMELINE_FLAG -> moveWindow(ev.getX())

            else -> return super.onTouchEvent(ev)
        }
        return true
    }

    /**
     * Takes an x that includes leftPadding. The checks are exclusive, and they test against
     * trimOutX only when it is above 0. Example with trimOutX 200, min width 10 and max width 150:
     * 195 becomes 190, and 30 becomes 50.
     */
    private fun updateTrimInX(inX: Float) {
        var inX = inX
        inX = inX - leftPadding
        if (inX < 0) {
            inX = 0f
        } else if ((trimOutX > 0) && (inX > trimOutX - minTrimWidthPx)) {
            inX = (trimOutX - minTrimWidthPx)
        } else if ((trimOutX > 0) && (inX <= trimOutX - maxTrimWidthPx)) {
            inX = (trimOutX - maxTrimWidthPx)
        }
        trimInX = inX
    }

    /**
     * The caps run in sequence and the full-length cap runs last, so it wins. Example: with
     * trimInX 295, min width 10 and maxTrimOutX 300, outX ends at 300, only 5 px wide.
     */
    private fun updateTrimOutX(outX: Float) {
        var outX = outX
        outX = outX - leftPadding
        if (outX < trimInX + minTrimWidthPx) outX = trimInX + minTrimWidthPx
        if (outX >= trimInX + maxTrimWidthPx) outX = trimInX + maxTrimWidthPx
        if (outX >= maxTrimOutX) outX = maxTrimOutX
        trimOutX = outX
    }

    /**
     * Shifts both edges by the same delta only when neither leaves 0..maxTrimOutX. A blocked move
     * changes nothing and keeps touchDownX, so the next accepted move applies the whole distance
     * since then. Example: with trimInX 5, a 10 px move left is rejected rather than stopping at
     * 0.
     */
    private fun moveWindow(touchX: Float) {
        val deltaX = touchX - touchDownX
        val newTrimInX = trimInX + deltaX
        val newTrimOutX = trimOutX + deltaX
        if (newTrimInX >= 0 && newTrimOutX <= maxTrimOutX) {
            touchDownX = touchX
            trimInX = newTrimInX
            trimOutX = newTrimOutX
            // Both positions shift by the same truncated amount, so the duration in microseconds
            // is unchanged.
            trimInPosition += pxToMicros(deltaX)
            trimOutPosition += pxToMicros(deltaX)
            changeListener?.onTrimChanged(TOUCH_TIMELINE_FLAG, trimInPosition, trimOutPosition)
            invalidate()
        }
    }

    /**
     * Only the trim-in edge moves. Its position is derived again from the pixel width, capped at
     * the max duration and anchored on trimOutPosition. Example at 0.00001 px/µs: trimInX 50 and
     * trimOutX 200 give 150 px, or 15_000_000 µs, so with a max of 10_000_000 trimIn becomes
     * trimOut minus 10_000_000.
     */
    private fun dragTrimIn(inX: Float) {
        updateTrimInX(inX)
        trimInPosition =
            trimOutPosition - min(maxTrimDurationMicros, pxToMicros(trimOutX - trimInX))

        changeListener?.onTrimChanged(TOUCH_IN_FLAG, trimInPosition, trimOutPosition)
        invalidate()
    }

    /**
     * Mirror of dragTrimIn: trimInPosition stays fixed and trimOutPosition is derived again from
     * the pixel width.
     */
    private fun dragTrimOut(outX: Float) {
        updateTrimOutX(outX)
        trimOutPosition = trimInPosition + min(
            maxTrimDurationMicros, pxToMicros(
                trimOutX - trimInX
            )
        )
        changeListener?.onTrimChanged(TOUCH_OUT_FLAG, trimInPosition, trimOutPosition)
        invalidate()
    }

    /**
     * Sends the release for the grabbed part, then clears it so the next gesture starts with
     * nothing grabbed.
     */
    private fun onTouchUp(ev: MotionEvent): Boolean {
        // callback
        if (touchedHandle != TOUCH_NONE_FLAG) {
            changeListener?.onTrimReleased(touchedHandle, trimInPosition, trimOutPosition)
            touchedHandle = TOUCH_NONE_FLAG
            return true
        } else {
            return super.onTouchEvent(ev)
        }
    }

    /**
     * Receives the trim in microseconds; in every call made here, type is TOUCH_IN_FLAG,
     * TOUCH_OUT_FLAG or TOUCH_TIMELINE_FLAG.
     */
    interface OnChangeListener {
        fun onTrimPressed(@ChangeType type: Int, trimInPosition: Long, trimOutPosition: Long)
        fun onTrimChanged(@ChangeType type: Int, trimInPosition: Long, trimOutPosition: Long)
        fun onTrimReleased(@ChangeType type: Int, trimInPosition: Long, trimOutPosition: Long)

        /**
         * A source-only marker for those Int parameters; it is not kept at run time.
         */
        @Retention(AnnotationRetention.SOURCE)
        @Target(
            AnnotationTarget.CLASS,
            AnnotationTarget.FUNCTION,
            AnnotationTarget.FIELD,
            AnnotationTarget.VALUE_PARAMETER
        )
        annotation class ChangeType
    }

    companion object {
        const val TOUCH_IN_FLAG: Int = 1
        const val TOUCH_OUT_FLAG: Int = 2
        const val TOUCH_TIMELINE_FLAG: Int = 3
        /**
         * Zero matches the initial value of touchedHandle, so a new view starts with nothing
         * grabbed.
         */
        const val TOUCH_NONE_FLAG: Int = 0
    }
}

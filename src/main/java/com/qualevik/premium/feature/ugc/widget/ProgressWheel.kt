/*
 * Draws a circular progress ring: a full rim circle, a round-capped arc whose sweep (0 to 360
 * degrees) is the progress, and optionally that sweep as a percentage text in the center. Styled
 * attributes are read in the constructors, but onSizeChanged is what builds the drawing rects and
 * applies colors, stroke width and text size to the paints. Progress setters turn a 0–1 fraction
 * into degrees and go through updateSweepAngle, which either jumps or drives sweepAngle with a
 * ValueAnimator that redraws on each update. After animateToRandomPercentage sets targetAngle,
 * updatePercentage spreads later progress over the arc beyond it.
 */
package com.qualevik.premium.feature.ugc.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import app.core.AppResources
import java.util.Random

class ProgressWheel : View {
    private var viewWidth = 0 // view的宽
    private var viewHeight = 0 // view的高
    /**
     * Only one animator is live at a time: updateSweepAngle cancels the previous one before
     * replacing it, and reset and stopAnimation cancel it.
     */
    var mValueAnimator: ValueAnimator? = null
    private var sweepAngle = 0 // 保存角度

    /**
     * Angle reached by the random first phase; while above zero, updatePercentage maps progress
     * onto the arc beyond it instead of onto the whole circle.
     */
    private var targetAngle = 0 // 进度条的角度


    /**
     * Duration of the random first phase, scaled to the percentage it picked; updatePercentage
     * reuses it to keep the same rate in degrees per millisecond.
     */
    private var animationDuration = 0L // 执行动画的时间

    private var barWidth = 24f // 弧线宽度
    private var countTextSize = 48f // 文字大小

    private var progressColor = Color.WHITE // 弧形颜色
    private var rimColor = -0x11111112 // 背景颜色
    private var countTextColor = Color.WHITE // 文字颜色


    /**
     * The rectangle enclosing the circle.
     */
    private var circleTop = 5f
    /**
     * These four are insets from each side of the view, not coordinates: right and bottom are
     * subtracted from width and height when the rects are built.
     */
    private var circleBottom = 5f
    private var circleLeft = 5f
    private var circleRight = 5f
    private var rimRect = RectF()
    private var progressRect = RectF()

    private val rimPaint = Paint()
    private val progressPaint = Paint()
    private var textPaint = TextPaint()

    private val textBounds = Rect()


    constructor(context: Context) : super(context) {
        readAttributes(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        readAttributes(attrs, defStyle)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
        // Text size, paint colors and stroke width are applied only here, so values read in
        // readAttributes show up after the first size change.
        updateBounds()
        setupPaints()
        invalidate()
    }

    private fun setupPaints() {
        progressPaint.color = progressColor
        progressPaint.isAntiAlias = true
        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeWidth = barWidth
        progressPaint.strokeCap = Paint.Cap.ROUND

        rimPaint.color = rimColor
        rimPaint.isAntiAlias = true
        rimPaint.style = Paint.Style.STROKE
        rimPaint.strokeWidth = barWidth

        textPaint.color = countTextColor
        textPaint.flags = Paint.ANTI_ALIAS_FLAG
    }

    /**
     * Centers a square on the shorter side, then insets it by padding and bar width so the stroke
     * fits inside. Example: a 200×100 view with no padding and barWidth 24 gives side 100, left
     * and right insets 50, top and bottom 0, and a rect from (74, 24) to (126, 76), a 52-pixel
     * square.
     */
    private fun updateBounds() {
        var side = 0
        if (viewWidth < viewHeight) {
            side = viewWidth
        } else {
            side = viewHeight
        }

        val widthPadding = viewWidth - side
        val heightPadding = viewHeight - side
        circleTop = (paddingTop + heightPadding / 2).toFloat()
        circleBottom = (paddingBottom + heightPadding / 2).toFloat()
        circleLeft = (paddingLeft + widthPadding / 2).toFloat()
        circleRight = (paddingRight + widthPadding / 2).toFloat()
        val width = width
        val height = height
        rimRect =
            RectF(circleLeft + barWidth, circleTop + barWidth, width - circleRight - barWidth, height - circleBottom - barWidth)
        progressRect =
            RectF(circleLeft + barWidth, circleTop + barWidth, width - circleRight - barWidth, height - circleBottom - barWidth)
        textPaint.textSize = countTextSize
    }

    private fun readAttributes(attrs: AttributeSet?, defStyle: Int) {
        val typedArray = context.obtainStyledAttributes(
            attrs, AppResources.Styleable.ProgressWheel,
            defStyle, 0
        )
        barWidth = typedArray.getDimension(AppResources.Styleable.ProgressWheel_barWidth, barWidth)
        progressColor = typedArray.getColor(AppResources.Styleable.ProgressWheel_progressColor, progressColor)
        rimColor = typedArray.getColor(AppResources.Styleable.ProgressWheel_rimColor, rimColor)
        countTextColor = typedArray.getColor(AppResources.Styleable.ProgressWheel_countTextColor, countTextColor)
        countTextSize = typedArray.getDimension(AppResources.Styleable.ProgressWheel_countTextSize, countTextSize)
        sweepAngle = typedArray.getInt(AppResources.Styleable.ProgressWheel_percentage, sweepAngle)
        mShowPercentageText = typedArray.getBoolean(AppResources.Styleable.ProgressWheel_showPercentageText, mShowPercentageText)
        typedArray.recycle()
        textPaint = TextPaint()
        textPaint.flags = Paint.ANTI_ALIAS_FLAG
        textPaint.textAlign = Paint.Align.LEFT
        invalidate()
    }

    var mStartAngle: Float = -90f

    var mShowPercentageText = true

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawArc(rimRect, 0f, 360f, false, rimPaint)

        // Starting at -90 degrees puts the arc's start at the top of the circle, and positive
        // sweeps run clockwise.
        canvas.drawArc(progressRect, mStartAngle, sweepAngle.toFloat(), false, progressPaint)
        if (mShowPercentageText) {
            // Converts degrees to a whole percentage by truncation, e.g. a sweep of 180 gives 50
            // and 359 gives 99.
            val percentage = (sweepAngle * 100.0f / 360.0f).toInt()
            val fontTextPercentage: String =
                resources.getString(AppResources.StringIds.ugc_video_percentage, percentage)
            val textWidth: Float = textPaint.measureText(fontTextPercentage) / 2
            textPaint.getTextBounds(
                fontTextPercentage,
                0,
                fontTextPercentage.length,
                textBounds
            )
            val textHeight: Int = textBounds.height()
            // x subtracts half the measured width to center the text; y is the baseline, pushed
            // down by half the bound height so the glyphs sit near the vertical center.
            canvas.drawText(
                fontTextPercentage, width / 2 - textWidth, (height / 2).toFloat() + textHeight / 2, textPaint
            )
        }
    }


    /**
     * 随机获取 [start] <= percentage < [end]
     */
    fun animateToRandomPercentage(start: Int, end: Int, duration: Long) {
        // Invalid ranges or a non-positive duration leave the state untouched.
        if (start >= 0 && end > 0 && start <= end && duration > 0) {
            // Picks from start inclusive to end exclusive, or exactly start when both are equal.
            val round: Int = if (end > start) start + Random().nextInt(end - start) else start
            val angle: Int = (round * 360.0f / 100.0f).toInt()
            targetAngle = angle
            animationDuration = duration
            // Scales the duration by round/end so smaller picks finish sooner: start 20, end 50,
            // duration 1000 and a pick of 30 give angle 108 and 600 ms.
            animationDuration = (animationDuration * round / end.toFloat()).toLong()

            updateSweepAngle(angle, animationDuration)
        }
    }

    /**
     * 大于max 才进行刷新
     */
    fun setPercentageByMax(per: Float) {
        // Only moves forward: with sweepAngle 180, per 0.4 (144 degrees) is ignored while 0.6
        // (216) animates.
        if (per * 360.0f - sweepAngle <= 0) {
            return
        }
        setPercentage(per)

    }

    fun setPercentage(per: Float) {
        // per is a fraction of the full circle, so 0.25 animates to 90 degrees over 600 ms.
        updateSweepAngle((per * 360.0f).toInt(), 600)
    }

    fun setPercentageWithOutAnim(per: Float) {
        sweepAngle = (per * 360.0f).toInt()
        invalidate()
    }

    fun reset() {
        // Cancelling first keeps the animator's update listener from writing sweepAngle back after
        // it is cleared.
        mValueAnimator?.cancel()
        sweepAngle = 0
        targetAngle = 0
        invalidate()
    }

    fun hasTargetAngle(): Boolean {
        return targetAngle > 0
    }

    fun stopAnimation() {
        mValueAnimator?.cancel()
    }

    fun updatePercentage(per: Float) {
        // Ignores calls while the first phase is still animating toward targetAngle, so that phase
        // finishes before progress continues.
        if (targetAngle > 0
            && mValueAnimator != null && mValueAnimator!!.isRunning && sweepAngle < targetAngle
        ) {
            // 动画完成之前不执行
            return
        }
        if (targetAngle > 0) {
            if (animationDuration <= 0) {
                animationDuration = 2000L
            }
            // Maps per onto the arc left after targetAngle: with targetAngle 108, per 0.5 gives
            // 108 + 0.5 × 252 = 234 degrees.
            val targetAngle = this.targetAngle + per * (360 - this.targetAngle)
            // Keeps the first phase's rate: from sweepAngle 108 with animationDuration 600 this is
            // (234 − 108) × 600 / 108 = 700 ms.
            updateSweepAngle(
                targetAngle.toInt(),
                ((targetAngle - sweepAngle) * animationDuration * 1.0f / this.targetAngle).toLong()
            )
        } else {
            // Without a first phase, per covers the whole circle and only forward moves apply.
            setPercentageByMax(per)
        }
    }

    private fun updateSweepAngle(toAngle: Int, duration: Long) {
        // Moving backwards is never animated; the arc jumps to the smaller angle at once.
        if (toAngle - sweepAngle < 0) {
            sweepAngle = toAngle
            invalidate()
            return
        }
        var duration = duration
        // Reaching a full circle always takes 100 ms, whatever duration was requested.
        if (toAngle >= 360f) {
            duration = 100
        }
        if (duration < 0 || toAngle < sweepAngle) {
            sweepAngle = toAngle
            invalidate()
            return
        }
        // Short durations are raised to 300 ms; the 100 ms full-circle case is not below 100, so
        // it stays.
        if (duration < 100) {
            duration = 300
        }
        // 避免动画没有执行完毕重复执行动画
        mValueAnimator?.cancel()
        mValueAnimator = ValueAnimator.ofInt(sweepAngle, toAngle)
            .setDuration(duration).apply {
                addUpdateListener { animation: ValueAnimator ->
                    sweepAngle = animation.animatedValue as Int
                    invalidate()
                }
                start()
            }
    }

    companion object
}

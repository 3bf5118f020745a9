/*
 * Draws a gradient pill with an icon and a label, and morphs it between two shapes through one
 * progress value that runs from 0 to 500. expand and collapse call animateTo, which records the
 * target mode and runs a 300 ms ValueAnimator. Each animator update writes progress and
 * invalidates the view, and onDraw derives every size and position from that value. At 0 the bar
 * fills the content width at minBarHeight with the label showing; at 500 it is a maxBarHeight
 * circle with the enlarged icon centred and the label gone. The view's width comes from the label
 * text, icon and paddings, not from measurement.
 */
package com.qualevik.premium.feature.topic.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import app.core.AnimatorUtils
import app.core.DimensionUtil
import com.brarofen.base.R
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class TopicPublishAnimationButton : View {
    /**
     * Decoded once per instance, then drawn scaled into a newly computed rectangle on every frame.
     */
    private val icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_upload_video)

    /**
     * Content width from computeWidth, filled lazily on the first draw and kept afterwards; it is
     * separate from the View's own measured width.
     */
    private var width = 0

    private var animator: ValueAnimator? = null

    var buttonText: String = this.getResources().getString(R.string.topic_publish_zclip_btn)
        set(buttonText) {
            field = buttonText
            if (this.getLayoutParams() != null) {
                this.getLayoutParams().width = computeWidth()
            }
        }

    // for animation
    private var progress = 0f

    // 1: collapse, 2: expand
    private var mode = 1

    // control bar rect
    private val barRect = RectF()

    private val minBarHeight: Int
    private val maxBarHeight: Int
    private val iconMaxSize: Int
    private val iconSize: Int
    private val paddingStart: Int
    private val paddingEnd: Int
    private val iconGap: Int

    // paint
    private val bitmapPaint = Paint()

    private val textPaint = Paint()

    private val gradientPaint = Paint()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Runs after the paint fields above are constructed, which initPaints depends on; the dp sizes
     * stay fixed for the view's lifetime.
     */
    init {
        minBarHeight = DimensionUtil.dp2px(this.getContext(), 40)
        maxBarHeight = DimensionUtil.dp2px(this.getContext(), 60)
        iconMaxSize = DimensionUtil.dp2px(this.getContext(), 28)
        iconSize = DimensionUtil.dp2px(this.getContext(), 24)
        paddingStart = DimensionUtil.dp2px(this.getContext(), 12)
        paddingEnd = DimensionUtil.dp2px(this.getContext(), 12)
        iconGap = DimensionUtil.dp2px(this.getContext(), 8)

        initPaints()
    }

    private fun initPaints() {
        bitmapPaint.setAntiAlias(true)

        textPaint.setStyle(Paint.Style.FILL)
        textPaint.setColor(this.getResources().getColor(R.color.white))
        textPaint.setFakeBoldText(true)
        textPaint.setTextAlign(Paint.Align.CENTER)
        textPaint.setTypeface(Typeface.create("", Typeface.BOLD))
        textPaint.setTextSize(DimensionUtil.dp2px(this.getContext(), 16).toFloat())
        textPaint.setAntiAlias(true)

        gradientPaint.setStyle(Paint.Style.FILL)
        gradientPaint.setAntiAlias(true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Forces the layout width to the text-based width each time the view is attached.
        this.getLayoutParams().width = computeWidth()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (!ensureWidthMeasured()) {
            return
        }

        val progressFraction = progress / 500f

        // At fraction 0 the bar spans the whole width; at 1 it narrows to maxBarHeight, and with
        // the height also at maxBarHeight it becomes a circle. At density 1 with width 156,
        // progress 250 gives 156 - 96 × 0.5 = 108 px wide and 40 + 20 × 0.5 = 50 px tall.
        val barWidth = width - (width - maxBarHeight) * progressFraction

        val barHeight = minBarHeight + (maxBarHeight - minBarHeight) * progress / 500f

        val cornerSize = barHeight / 2f

        // The bottom edge stays at maxBarHeight, so the bar grows upward; a corner radius of half
        // the height keeps both ends round.
        barRect.set(
            ((width - barWidth) / 2f),  // left
            (maxBarHeight - barHeight),  // top
            ((width + barWidth) / 2f),  // right
            maxBarHeight.toFloat()
        ) // bottom

        // paint bg
        val shader = LinearGradient(
            barRect.left, barRect.top,
            barRect.right, barRect.bottom,
            Color.parseColor("#43FF7D"),  // start gradient color
            Color.parseColor("#00E4FF"),  // end gradient color
            Shader.TileMode.CLAMP
        ) // gradient mode
        // A new gradient is built each frame because its endpoints follow the moving bar
        // rectangle.
        gradientPaint.setShader(shader)

        canvas.drawRoundRect(barRect, cornerSize, cornerSize, gradientPaint)

        // paint icon.
        var left = paddingStart + (((width - iconMaxSize) / 2f) - paddingStart) * progressFraction
        // Starts the icon centred in the collapsed bar: with heights 40 and 60 and icon 24, top is
        // 60 - 32 = 28, spanning 28..52 inside the bar's 20..60. At 500, top reaches (60 - 28) / 2
        // = 16 and left reaches (width - iconMaxSize) / 2, centring the 28 px icon in the circle.
        var top =
            maxBarHeight - (minBarHeight + iconSize) / 2f - ((maxBarHeight - (minBarHeight + iconSize) / 2f) - (maxBarHeight - iconMaxSize) / 2f) * progress / 500f
        var size = iconSize + (iconMaxSize - iconSize) * progressFraction
        var destRect = RectF(left, top, left + size, top + size)
        canvas.drawBitmap(icon, null, destRect, bitmapPaint)

        // paint text
        var alpha = 255
        // The label fades linearly over the first 200 of the 500 progress units; progress 100
        // gives 255 - 127 = 128, and from 200 on the text is not drawn.
        if (progress in 1f..199f) {
            alpha = 255 - (progress * 255f / 200).toInt()
        } else if (progress >= 200) {
            alpha = 0
        }
        if (alpha > 0) {
            textPaint.setAlpha(alpha)
            val fm = textPaint.getFontMetrics()
            val textHeight = fm.bottom - fm.top
            // Distance from a line's centre to its baseline, since fm.top is negative; adding half
            // of minBarHeight centres the text in a collapsed bar, and adding maxBarHeight -
            // minBarHeight moves it down to where that bar sits.
            val baseline = textHeight / 2f - fm.bottom
            val bottom = baseline + minBarHeight / 2f
            val textWidth: Float = textPaint.measureText(buttonText)
            // With centre alignment, this x places the text's right edge paddingEnd inside the
            // view's right edge.
            left = width - textWidth / 2f - paddingEnd
            top = bottom + maxBarHeight - minBarHeight
            canvas.drawText(buttonText, left, top, textPaint) // paint text
        }
    }

    /**
     * Returns false while the width is non-positive, so onDraw draws nothing on that frame.
     */
    private fun ensureWidthMeasured(): Boolean {
        if (width <= 0) {
            width = computeWidth()
        }
        return width > 0
    }

    private fun computeWidth(): Int {
        // At density 1, a 100 px label gives 100 + 24 + 12 + 12 + 8 = 156.
        return textPaint.measureText(buttonText).toInt() + iconSize + paddingStart + paddingEnd + iconGap
    }

    fun expand(immediately: Boolean) {
        animateTo(2, 0f, 500f, immediately)
    }

    fun collapse(immediately: Boolean) {
        animateTo(1, 500f, 0f, immediately)
    }

    private fun animateTo(
        @Mode mode: Int,
        start: Float,
        end: Float,
        immediately: Boolean
    ) {
        // A request for the current mode is ignored unless immediately is set, which restarts from
        // the start value; since mode begins at 1, collapse(false) on a fresh view does nothing.
        if (!immediately && (this.mode == mode)) {
            return
        }
        this.mode = mode

        // Cancelling the previous animator keeps its listener from writing progress alongside the
        // new one.
        if (animator != null) {
            AnimatorUtils.cancel(animator)
        }

        // start animation.
        animator = ValueAnimator.ofFloat(start, end)
        animator!!.setDuration(300)
        animator!!.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
            progress = animation.getAnimatedValue() as Float
            invalidate()
        })
        animator!!.setInterpolator(DecelerateInterpolator())
        animator!!.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops animator updates from invalidating a view that is no longer attached.
        if (animator != null) {
            AnimatorUtils.cancel(animator)
        }
    }

    companion object {
        /**
         * Source-only marker for mode arguments; the meaning of 1 and 2 is given beside the mode
         * field.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class Mode
    }
}

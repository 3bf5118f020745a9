/*
 * Draws a round button as a filled circle and a thin ring around it, with an optional icon in the
 * middle, and switches both to a second colour while a finger is down. setUp prepares the paints,
 * insets and icon once from every constructor, and onDraw reads isPressed to pick which paint pair
 * to use. onTouchEvent sets and clears the pressed state on down and up or cancel, reports each
 * change to the PressListener and requests a redraw.
 */
package com.qualevik.premium.feature.ugc.ui.view.editor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.BitmapUtils
import app.core.DimensionUtil
import app.core.DrawableUtils
import com.vstatus.premium.R

class LongPressRadioButton : View {
    interface PressListener {
        fun onPress()
        fun onRelease()
    }

    private val normalFillPaint = Paint()
    private val normalStrokePaint = Paint()
    private val pressedFillPaint = Paint()
    private val pressedStrokePaint = Paint()
    private val iconPaint = Paint()
    private val iconBounds = RectF()

    /**
     * Insets are measured in from half the width, so the fill sits inside the ring; they are set
     * in setUp.
     */
    private var fillInset = 0f
    private var strokeInset = 0f
    private var iconSize = 0f

    private var icon: Bitmap? = null
    private var pressListener: PressListener? = null

    constructor(context: Context) : super(context) {
        setUp()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setUp()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setUp()
    }

    private fun setUp() {
        fillInset = DimensionUtil.toPx(context, 4f)
        strokeInset = DimensionUtil.toPx(context, 1f)
        iconSize = DimensionUtil.intToPx(context, 16)

        normalFillPaint.style = Paint.Style.FILL
        normalFillPaint.isAntiAlias = true
        normalFillPaint.color = Color.parseColor("#8470FF")

        normalStrokePaint.style = Paint.Style.STROKE
        normalStrokePaint.strokeWidth = DimensionUtil.toPx(context, 1f)
        normalStrokePaint.isAntiAlias = true
        normalStrokePaint.color = Color.parseColor("#8470FF")

        pressedFillPaint.style = Paint.Style.FILL
        pressedFillPaint.isAntiAlias = true
        pressedFillPaint.color = Color.parseColor("#02F2FF")

        pressedStrokePaint.style = Paint.Style.STROKE
        pressedStrokePaint.strokeWidth = DimensionUtil.toPx(context, 1f)
        pressedStrokePaint.isAntiAlias = true
        pressedStrokePaint.color = Color.parseColor("#02F2FF")

        iconPaint.style = Paint.Style.FILL
        iconPaint.isAntiAlias = true

        val iconDrawable = DrawableUtils.getDrawable(context, R.drawable.ic_text_add)
        // If the drawable cannot be loaded, icon stays null and onDraw draws only the two circles.
        icon = if (iconDrawable != null) BitmapUtils.toBitmap(iconDrawable) else null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // This skips drawing before layout has given the view a size.
        if (width <= 0) return
        // The radius comes from the width alone, so a view 100px wide with a 12px fill inset gets
        // a fill radius of 38px.
        canvas.drawCircle(
            width / 2f,
            height / 2f,
            (width / 2f) - fillInset,
            if (isPressed) pressedFillPaint else normalFillPaint
        )
        canvas.drawCircle(
            width / 2f,
            height / 2f,
            (width / 2f) - strokeInset,
            if (isPressed) pressedStrokePaint else normalStrokePaint
        )

        val bitmap = icon
        if (bitmap != null) {
            // The icon is centred using the width on both axes. With a width of 100 and an icon
            // size of 48 the inset is 26, giving bounds from 26 to 74.
            val inset = (width - iconSize) / 2f
            // The indexed assignment calls RectF.set(left, top, right, bottom).
            iconBounds[inset, inset, inset + iconSize] = iconSize + inset
            canvas.drawBitmap(bitmap, null, iconBounds, iconPaint)
        }
    }

    fun getPressListener(): PressListener? {
        return pressListener
    }

    fun setPressListener(pressListener: PressListener?) {
        this.pressListener = pressListener
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                pressListener?.onPress()
                isPressed = true
                invalidate()
                // Returning true on the down event keeps the later move, up and cancel events
                // coming to this view.
                return true
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                pressListener?.onRelease()
                // invalidate only schedules a redraw, so the next draw already sees isPressed as
                // false.
                invalidate()
                isPressed = false
            }

            else -> {}
        }
        // Up, cancel and all other actions also pass to the default View handling.
        return super.onTouchEvent(event)
    }
}

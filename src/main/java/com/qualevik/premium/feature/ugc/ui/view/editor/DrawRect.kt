package com.qualevik.premium.feature.ugc.ui.view.editor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.atan2
import kotlin.math.hypot

/**
 * Draws the box of the selected caption over the video and turns touches into caption edits: a drag
 * inside the box moves it, a drag of the handle at its third corner scales and rotates it about its
 * centre, a tap on the first corner deletes it and a tap inside it asks to edit it. A tap elsewhere
 * asks to select the caption there, and resumes playback when none is.
 */
class DrawRect @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    interface TouchListener {
        fun onDrag(prePointF: PointF?, nowPointF: PointF?)
        fun onScale(scale: Float, anchor: PointF, rotation: Float)
        fun onDelete()
        fun onSelect(curPoint: PointF)
        fun onEdit()
        fun onReset()
    }

    private val density = context.resources.displayMetrics.density
    private val handleRadius = 12 * density
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
    }
    private val deletePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }
    private val scalePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    private var points: List<PointF>? = null
    private var rectVisible = false
    private var listener: TouchListener? = null

    private var mode = MODE_NONE
    private val downPoint = PointF()
    private val lastPoint = PointF()
    private var moved = false

    fun setOnTouchListener(listener: TouchListener?) {
        this.listener = listener
    }

    /** Shows the box through the given view points (four corners in order), or hides it for null. */
    fun setDrawRect(points: List<PointF>?) {
        this.points = points?.map { PointF(it.x, it.y) }
        rectVisible = points != null
        invalidate()
    }

    fun setDrawRectVisible(visible: Boolean) {
        if (rectVisible != visible) {
            rectVisible = visible
            invalidate()
        }
    }

    fun clear() {
        points = null
        rectVisible = false
        listener = null
        invalidate()
    }

    /** Whether the point (x, y) lies inside the polygon through the given points. */
    fun containsPoint(points: List<PointF>, x: Int, y: Int): Boolean {
        if (points.size < 3) {
            return false
        }
        val path = Path()
        path.moveTo(points[0].x, points[0].y)
        for (i in 1 until points.size) {
            path.lineTo(points[i].x, points[i].y)
        }
        path.close()
        val bounds = RectF()
        path.computeBounds(bounds, true)
        val region = Region()
        region.setPath(path, Region(bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt() + 1, bounds.bottom.toInt() + 1))
        return region.contains(x, y)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val pts = points ?: return
        if (!rectVisible || pts.size < 4) {
            return
        }
        for (i in pts.indices) {
            val a = pts[i]
            val b = pts[(i + 1) % pts.size]
            canvas.drawLine(a.x, a.y, b.x, b.y, framePaint)
        }
        canvas.drawCircle(pts[0].x, pts[0].y, handleRadius, deletePaint)
        canvas.drawCircle(pts[2].x, pts[2].y, handleRadius, scalePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downPoint.set(x, y)
                lastPoint.set(x, y)
                moved = false
                val pts = points
                mode = when {
                    !rectVisible || pts == null || pts.size < 4 -> MODE_NONE
                    near(pts[0], x, y) -> MODE_DELETE
                    near(pts[2], x, y) -> MODE_SCALE
                    containsPoint(pts, x.toInt(), y.toInt()) -> MODE_DRAG
                    else -> MODE_NONE
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (!moved && hypot(x - downPoint.x, y - downPoint.y) > touchSlop) {
                    moved = true
                }
                if (moved) {
                    if (mode == MODE_DRAG) {
                        listener?.onDrag(PointF(lastPoint.x, lastPoint.y), PointF(x, y))
                    } else if (mode == MODE_SCALE) {
                        scaleAboutCentre(x, y)
                    }
                }
                lastPoint.set(x, y)
            }
            MotionEvent.ACTION_UP -> {
                if (!moved) {
                    onTap(x, y)
                }
                mode = MODE_NONE
            }
            MotionEvent.ACTION_CANCEL -> mode = MODE_NONE
        }
        return true
    }

    private fun onTap(x: Float, y: Float) {
        when (mode) {
            MODE_DELETE -> listener?.onDelete()
            MODE_DRAG, MODE_SCALE -> listener?.onEdit()
            else -> {
                listener?.onSelect(PointF(x, y))
                if (!rectVisible) {
                    listener?.onReset()
                }
            }
        }
    }

    private fun scaleAboutCentre(x: Float, y: Float) {
        val pts = points ?: return
        val centre = PointF((pts[0].x + pts[2].x) / 2f, (pts[0].y + pts[2].y) / 2f)
        val before = hypot(lastPoint.x - centre.x, lastPoint.y - centre.y)
        val after = hypot(x - centre.x, y - centre.y)
        if (before <= 0f || after <= 0f) {
            return
        }
        val angleBefore = Math.toDegrees(atan2((lastPoint.y - centre.y).toDouble(), (lastPoint.x - centre.x).toDouble()))
        val angleAfter = Math.toDegrees(atan2((y - centre.y).toDouble(), (x - centre.x).toDouble()))
        // The view's y axis points down and the caption's up, so a clockwise turn on screen is a
        // negative angle for the caption.
        listener?.onScale(after / before, centre, (angleBefore - angleAfter).toFloat())
    }

    private fun near(p: PointF, x: Float, y: Float) = hypot(p.x - x, p.y - y) <= handleRadius * 2

    companion object {
        private const val MODE_NONE = 0
        private const val MODE_DRAG = 1
        private const val MODE_SCALE = 2
        private const val MODE_DELETE = 3
    }
}

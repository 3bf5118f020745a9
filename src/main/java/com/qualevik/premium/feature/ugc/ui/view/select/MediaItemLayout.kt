package com.qualevik.premium.feature.ugc.ui.view.select

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.core.ImageLoaders
import app.core.MediaItemAdapter
import app.core.SelectionSpec
import com.zhihu.matisse.internal.entity.Item

/**
 * One media of the picker's list, a square tile: its thumbnail and a badge with its selection
 * number (1, 2 ...), empty while it is not selected. A tap on the badge selects or deselects it, a
 * tap elsewhere opens it.
 */
class MediaItemLayout(context: Context) : FrameLayout(context) {
    private val thumbnail = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val badge = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        minWidth = (24 * resources.displayMetrics.density).toInt()
        minHeight = minWidth
    }

    init {
        addView(thumbnail, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(badge, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }

    /** A tile is as high as the grid makes it wide. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    fun bind(item: Item, spec: SelectionSpec, placeholder: Drawable?, index: Int, listener: MediaItemAdapter.Listener?) {
        thumbnail.setImageDrawable(placeholder)
        val request = ImageLoaders.with(thumbnail).load(item.getContentUri().toString()).centerCrop()
        if (placeholder != null) {
            request.placeholder(placeholder)
        }
        request.into(thumbnail)
        val selected = index > 0
        badge.text = if (selected) index.toString() else ""
        badge.setBackgroundColor(if (selected) Color.rgb(0xFF, 0x40, 0x81) else Color.argb(0x80, 0, 0, 0))
        badge.setOnClickListener { listener?.onSelectChanged(item, !selected) }
        setOnClickListener { listener?.onItemClick(item) }
    }
}

/*
 * Draws one picked media cell of a grid: a centre-cropped thumbnail fills the frame, with a small
 * black "×" badge pinned to its top-end corner. bind first shows the placeholder, then, when there
 * is an item, loads that item's content URI into the thumbnail over the same placeholder. The
 * badge is visible only when showCount is true, and a tap on it reports the item to the listener
 * as deselected.
 */
package com.qualevik.premium.feature.ugc.ui.view.select

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.core.ImageLoaders
import app.core.MediaGridAdapter
import app.core.SelectionSpec
import com.zhihu.matisse.internal.entity.Item

/**
 * A chosen media of the grid: its thumbnail and, with showCount, a badge that deselects it.
 */
class MediaSelectItemLayout(context: Context) : FrameLayout(context) {
    private val thumbnail = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val badge = TextView(context).apply {
        text = "×"
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.BLACK)
    }

    init {
        addView(thumbnail, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(badge, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }

    fun bind(
        item: Item?, spec: SelectionSpec, placeholder: Drawable?, showCount: Boolean,
        listener: MediaGridAdapter.SelectListener?
    ) {
        // Set before any load, so a null item, which loads nothing, shows only the placeholder.
        thumbnail.setImageDrawable(placeholder)
        if (item != null) {
            val request = ImageLoaders.with(thumbnail).load(item.getContentUri().toString()).centerCrop()
            if (placeholder != null) {
                request.placeholder(placeholder)
            }
            request.into(thumbnail)
        }
        badge.visibility = if (showCount) VISIBLE else GONE
        // The click handler is replaced on each bind, so it carries the item of the latest bind,
        // which may be null; onSelect always gets false.
        badge.setOnClickListener { listener?.onSelect(item, false) }
    }
}

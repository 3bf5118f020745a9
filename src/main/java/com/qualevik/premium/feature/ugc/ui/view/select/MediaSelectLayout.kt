/*
 * Shows a horizontal strip of the media held by a SelectMediaViewModel, inflated from a layout
 * with a title and a RecyclerView. setup builds a MediaGridAdapter whose delegate reads the count
 * and the items from the view model's list. It reads the selection state and video durations from
 * the SelectionManager singleton, looked up by each item's path. A click listener may be set
 * before or after setup. refresh redraws every cell after the view model's items or the selection
 * change.
 */
package com.qualevik.premium.feature.ugc.ui.view.select

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.MediaGridAdapter
import app.core.SelectMediaViewModel
import app.core.SelectionManager
import app.core.SelectionSpec
import com.brarofen.base.utils.TextUtil
import com.vstatus.premium.R
import com.zhihu.matisse.internal.entity.Item

/**
 * The strip of picked media under the editor: a title and one cell per picked item, plus a cell
 * that adds more. Clicking an item opens its single edit.
 */
class MediaSelectLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var viewModel: SelectMediaViewModel? = null
    private var adapter: MediaGridAdapter? = null
    /**
     * Kept so that a listener set before setup still reaches the adapter, which setup creates with
     * it.
     */
    private var clickListener: MediaGridAdapter.ItemClickListener? = null

    init {
        orientation = VERTICAL
        inflate(context, R.layout.layout_media_select, this)
    }

    fun setTitle(@StringRes title: Int) {
        findViewById<TextView>(R.id.tv_select_title).setText(title)
    }

    fun setup(viewModel: SelectMediaViewModel, addListener: MediaGridAdapter.AddListener) {
        this.viewModel = viewModel
        val delegate = object : MediaGridAdapter.MediaListDelegate {
            override fun getCount() = viewModel.items.size

            // An item whose path the SelectionManager does not know counts as not selected.
            override fun isSelected(position: Int): Boolean =
                SelectionManager.getInstance().findSelectedByPath(viewModel.items[position].path)?.selected ?: false

            // Unlike the other delegate methods, this one indexes with getOrNull, so a position
            // past the end yields null.
            override fun getItem(position: Int): Item? = viewModel.items.getOrNull(position)

            override fun getDurationDesc(position: Int): String {
                val selected = SelectionManager.getInstance().findSelectedByPath(viewModel.items[position].path)
                // Only a path that the SelectionManager knows as a video gets its duration, passed
                // through TextUtil.formatUsToSecond; every other item gets an empty string.
                return if (selected != null && selected.video) TextUtil.formatUsToSecond(selected.duration) else ""
            }
        }
        // The adapter gets a fresh default SelectionSpec and whichever click listener is known at
        // this point; a listener set later reaches it through setMediaClickListener.
        adapter = MediaGridAdapter(context, SelectionSpec(), delegate, null, true, false, addListener, clickListener)
        findViewById<RecyclerView>(R.id.rv_media).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@MediaSelectLayout.adapter
        }
    }

    fun setMediaClickListener(listener: MediaGridAdapter.ItemClickListener) {
        clickListener = listener
        adapter?.clickListener = listener
    }

    /**
     * Rebinds every cell, since the delegate reads the view model's items live rather than keeping
     * a copy.
     */
    fun refresh() {
        adapter?.notifyDataSetChanged()
    }
}

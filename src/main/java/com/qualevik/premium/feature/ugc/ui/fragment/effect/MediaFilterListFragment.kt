/*
 * Builds its view in code: an undo label above a horizontally scrolling row of effect tiles, one
 * per asset. The asset list comes from a sticky EventBus event, which is received only between
 * onStart and onStop; each delivery replaces the list and rebuilds the tiles. The host's
 * setCallback and setHasFx calls, and the event, may arrive before the view exists or after it is
 * gone. So the state is kept in fields and applied whenever the view is built again.
 */
package com.qualevik.premium.feature.ugc.ui.fragment.effect

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.core.AssetListHolder
import app.core.FilterItemCallback
import com.qualevik.premium.feature.ugc.data.NvAsset
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The row of video effects of the effect page: holding an effect reports onItemSelected and letting
 * go onItemRetry, and the undo button, shown while ranges exist, reports onReset.
 */
class MediaFilterListFragment : Fragment() {

    private var callback: FilterItemCallback? = null
    /**
     * Kept so that onCreateView can apply the undo button's visibility when the flag was set
     * before the view existed.
     */
    private var hasFx = false
    private var assets: List<NvAsset> = emptyList()
    private var undoButton: TextView? = null
    private var row: LinearLayout? = null

    fun setCallback(callback: FilterItemCallback) {
        this.callback = callback
    }

    fun setHasFx(hasFx: Boolean) {
        this.hasFx = hasFx
        undoButton?.visibility = if (hasFx) View.VISIBLE else View.GONE
    }

    /** The effects to offer, as the asset list is handed round on the EventBus. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onAssetList(holder: AssetListHolder) {
        assets = holder.assets
        bindAssets()
    }

    override fun onStart() {
        super.onStart()
        // Registering delivers the sticky asset list at once, so each start rebuilds the row from
        // the latest list.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val undo = TextView(context)
        undo.text = "↶"
        undo.setTextColor(Color.WHITE)
        undo.gravity = Gravity.END
        undo.setOnClickListener { callback?.onReset() }
        undo.visibility = if (hasFx) View.VISIBLE else View.GONE
        root.addView(undo, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        val scroller = HorizontalScrollView(context)
        val items = LinearLayout(context)
        items.orientation = LinearLayout.HORIZONTAL
        scroller.addView(items)
        root.addView(scroller, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        undoButton = undo
        row = items
        bindAssets()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With the views dropped, later events and setHasFx calls only update the fields.
        undoButton = null
        row = null
    }

    private fun bindAssets() {
        val items = row ?: return
        // Cleared first so that repeated binds do not add the tiles twice.
        items.removeAllViews()
        assets.forEachIndexed { index, asset ->
            val item = TextView(items.context)
            item.text = asset.name
            item.gravity = Gravity.CENTER
            item.setTextColor(Color.WHITE)
            item.setBackgroundColor(asset.timelineSpanColor)
            item.setPadding(24, 24, 24, 24)
            // Returning true consumes every touch, so the tile never gets a click. ACTION_DOWN
            // reports the start of the hold and ACTION_UP or ACTION_CANCEL its end, both with the
            // tile's index in the list.
            item.setOnTouchListener { _, event ->
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> callback?.onItemSelected(index, asset)
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> callback?.onItemRetry(index, asset)
                }
                true
            }
            items.addView(item)
        }
    }
}

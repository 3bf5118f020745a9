/*
 * Adapts cursor rows to a grid by building an Item from the current cursor row both when the view
 * type is chosen and when the row is bound. Capture rows inflate view_capture_item, and a click on
 * one calls onCaptureClick. Every other row gets a MediaItemLayout bound with the Item, spec,
 * themed placeholder, an index from the optional IndexProvider, and the shared Listener. The
 * superclass is constructed with a null cursor.
 */
package app.core

import android.database.Cursor
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.qualevik.premium.feature.ugc.ui.view.select.MediaItemLayout
import com.vstatus.premium.R
import com.zhihu.matisse.internal.entity.Item

class MediaItemAdapter(
    private val recyclerView : RecyclerView,
    private val selectionSpec: SelectionSpec,
    val listener: Listener?,
    private val indexProvider: IndexProvider?
) : CursorRecyclerAdapter<RecyclerView.ViewHolder>(null) {

    /**
     * Set once in init from the theme's item_placeholder attribute and handed to every media row.
     */
    private var placeholder: Drawable?

    init {
        val typedArray = recyclerView.context.theme.obtainStyledAttributes(intArrayOf(R.attr.item_placeholder))
        placeholder = typedArray.getDrawable(0)
        typedArray.recycle()
    }


    interface Listener {
        fun onSelectChanged(item: Item?, isSelect: Boolean)
        fun onCaptureClick()
        fun onItemClick(item: Item?)
    }

    interface IndexProvider {
        fun getIndex(item: Item): Int
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            // Type 1 is returned only for capture items. Type 2, and any other value, builds a
            // media item view.
            1 -> {
                val mediaItemView = LayoutInflater.from(parent.context).inflate(R.layout.view_capture_item, parent, false)
                CaptureViewHolder(mediaItemView)
            }
            else -> {
                val mediaItemView = MediaItemLayout(parent.context)
                MediaItemViewHolder(mediaItemView)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, cursor: Cursor?) {
        if (holder is CaptureViewHolder) {
            holder.itemView.setOnClickListener {
                listener?.onCaptureClick()
            }
        } else if (holder is MediaItemViewHolder){
            val item = Item.valueOf(cursor)
            // Without a provider the index is -1. For example, if no IndexProvider was passed,
            // every row binds with index -1.
            val index = indexProvider?.getIndex(item) ?: -1
            holder.bind(item, selectionSpec, placeholder, index, listener)
        }

    }

    // 1: capture entry, 2: media item
    override fun getItemViewType(position: Int, cursor: Cursor?): Int {
        // The Item is parsed here just to read isCapture, and onBindViewHolder parses it again.
        val item = Item.valueOf(cursor)
        return if (item.isCapture) {
            1
        } else {
            2
        }
    }

    class CaptureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class MediaItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val layout: MediaItemLayout = itemView as MediaItemLayout

        fun bind(
            item: Item, spec: SelectionSpec,
            placeholder: Drawable?,
            index: Int,
            listener: Listener?
        ) {
            layout.bind(item, spec, placeholder, index, listener)
        }
    }
}

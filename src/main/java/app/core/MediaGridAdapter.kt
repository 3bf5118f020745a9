/*
 * Shows a grid of media rows that a MediaListDelegate supplies, using a selected layout, an
 * unselected layout, or an optional trailing add tile. getItemCount and getItemViewType both read
 * the delegate count, so the add tile always sits at position getCount(). onBindViewHolder picks
 * its work by holder class. Selected rows get the Item, spec, placeholder, count flag and select
 * listener. Unselected rows only get duration text. Clicks go to clickListener, or to addListener
 * for the add tile. The placeholder drawable is read once from the theme at construction.
 */
package app.core

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.qualevik.premium.feature.ugc.ui.view.select.MediaAddItemLayout
import com.qualevik.premium.feature.ugc.ui.view.select.MediaSelectItemLayout
import com.qualevik.premium.feature.ugc.ui.view.select.MediaUnSelectItemLayout
import com.vstatus.premium.R
import com.zhihu.matisse.internal.entity.Item

class MediaGridAdapter(
    private val context: Context,
    private val selectionSpec: SelectionSpec,
    val mediaListDelegate: MediaListDelegate,
    private val selectListener: SelectListener? = null,
    private val showAddItem: Boolean = false,
    private val showCount: Boolean = false,
    val addListener: AddListener? = null,
    var clickListener: ItemClickListener? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var placeholder: Drawable? = null

    init {
        // Only one attribute is requested, so index 0 below is item_placeholder. The drawable must
        // be read before recycle(), because a recycled TypedArray must not be used again.
        val typedArray = context.theme.obtainStyledAttributes(intArrayOf(R.attr.item_placeholder))
        placeholder = typedArray.getDrawable(0)
        typedArray.recycle()
    }

    companion object {
        private const val ITEM_VIEW_TYPE_SELECTED = 0
        private const val ITEM_VIEW_TYPE_ADD = 1
        private const val ITEM_VIEW_TYPE_UNSELECTED = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type that is not add or unselected, including ITEM_VIEW_TYPE_SELECTED, builds the
        // selected layout.
        return when(viewType) {
            ITEM_VIEW_TYPE_ADD -> {
                val mediaItemView = MediaAddItemLayout(parent.context)
                AddViewHolder(mediaItemView)
            }
            ITEM_VIEW_TYPE_UNSELECTED -> {
                val mediaItemView = MediaUnSelectItemLayout(parent.context)
                UnselectViewHolder(mediaItemView)
            }
            else -> {
                val mediaItemView = MediaSelectItemLayout(parent.context)
                SelectViewHolder(mediaItemView)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is UnselectViewHolder) {
            holder.setDurationDesc(mediaListDelegate.getDurationDesc(position))
            // Unselected rows report a null item, so ItemClickListener implementations must accept
            // null and rely on the position.
            holder.itemView.setOnClickListener { clickListener?.onItemClick(null, position) }
        } else if (holder is SelectViewHolder){
            holder.bind(mediaListDelegate.getItem(position), selectionSpec, placeholder, showCount, selectListener)
            // The item is looked up again when the click happens, using the position captured at
            // bind time.
            holder.itemView.setOnClickListener { clickListener?.onItemClick(mediaListDelegate.getItem(position), position) }
        } else if (holder is AddViewHolder) {
            holder.itemView.setOnClickListener { addListener?.onAdd() }
        }
    }

    override fun getItemCount(): Int {
        // The add tile adds one row after the delegate's rows: with 5 media rows and showAddItem,
        // the count is 6.
        return if (showAddItem) {
            mediaListDelegate.getCount() + 1
        } else {
            mediaListDelegate.getCount()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // This check comes first because position getCount() is past the delegate's range, so
            // isSelected is never asked about it; with 5 rows, position 5 is the add tile and
            // positions 0 to 4 go to isSelected.
            showAddItem && position == mediaListDelegate.getCount() -> ITEM_VIEW_TYPE_ADD
            mediaListDelegate.isSelected(position) -> ITEM_VIEW_TYPE_SELECTED
            else -> ITEM_VIEW_TYPE_UNSELECTED
        }
    }

    // 已选
    class SelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The cast holds because onCreateViewHolder only pairs this holder with a
         * MediaSelectItemLayout.
         */
        private val layout: MediaSelectItemLayout = itemView as MediaSelectItemLayout

        fun bind(
            item: Item?, spec: SelectionSpec,
            placeholder: Drawable?, showCount: Boolean,
            listener: SelectListener?
        ) {
            layout.bind(item, spec, placeholder, showCount, listener)
        }
    }

    // 未选
    class UnselectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val layout: MediaUnSelectItemLayout = itemView as MediaUnSelectItemLayout
        fun setDurationDesc(duration: String) {
            layout.setDurationDesc(duration)
        }
    }

    // 添加
    class AddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Supplies rows for positions 0 until getCount(); the adapter never passes the add tile's
     * position to these methods.
     */
    interface MediaListDelegate {
        fun getCount(): Int
        fun isSelected(position: Int): Boolean
        fun getItem(position: Int): Item?
        fun getDurationDesc(position: Int): String
    }

    interface SelectListener {
        fun onSelect(item: Item?, isSelect: Boolean)
    }

    interface AddListener {
        fun onAdd()
    }

    /**
     * item is null when the clicked row is unselected.
     */
    interface ItemClickListener {
        fun onItemClick(item: Item?, position: Int)
    }
}

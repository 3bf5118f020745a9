/*
 * Lists attached photos as thumbnails followed by one extra add tile, and reports add and delete
 * taps to a listener. The list changes only through addItem and removeItem. A delete tap only
 * calls the listener, so a photo disappears only if the listener then calls removeItem. Rows
 * inside the list load their photo and show a delete button, and the last row shows the add icon.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

internal class PhotoSelectAdapter : RecyclerView.Adapter<PhotoSelectAdapter.PhotoViewHolder>() {

    private val items = mutableListOf<AttachedPhoto>()
    var listener: OnPhotoActionListener? = null

    inner class PhotoViewHolder(
            itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        var itemData: AttachedPhoto? = null

        val thumbnail: ImageView = itemView.findViewById(R.id.image)
        val delete: View = itemView.findViewById(R.id.delete)

        init {
            thumbnail.setOnClickListener {
                // Only the trailing add tile reacts to thumbnail taps. For example, with 3 photos
                // the add tile is at position 3 and taps on positions 0 to 2 are ignored.
                if (adapterPosition == items.size) {
                    listener?.onAddClick()
                }
            }
            delete.setOnClickListener {
                // itemData is null on the add tile, so its hidden delete view never reaches the
                // listener.
                val item = itemData ?: return@setOnClickListener
                listener?.onDeleteClick(item)
            }
        }
    }

    interface OnPhotoActionListener {
        fun onAddClick()
        fun onDeleteClick(data: AttachedPhoto)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_file_select, parent, false)
        return PhotoViewHolder(view)
    }

    fun addItem(item: AttachedPhoto) {
        items.add(item)
        notifyDataSetChanged()
    }

    fun removeItem(item: AttachedPhoto) {
        // Removes the first element equal to item. If nothing matches, the list stays the same but
        // is still redrawn.
        items.remove(item)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // The count is one more than the number of photos because of the add tile, so an empty
        // list still shows 1 row.
        return items.count() + 1
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        val data = items.getOrNull(position)
        if (data != null) {
            ImageLoaders.with(holder.itemView)
                    .load(data.path)
                    .into(holder.thumbnail)
            holder.delete.visibility = View.VISIBLE
            holder.itemData = data
        } else {
            holder.thumbnail.setImageResource(R.drawable.ic_add_feedback_photo)
            holder.delete.visibility = View.GONE
            // Holders are reused, so a holder that last showed a photo would otherwise keep that
            // photo as its delete target.
            holder.itemData = null
        }
    }
}

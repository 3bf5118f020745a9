/*
 * Feeds a RecyclerView from `items`. Each row inflates the same layout into an
 * EmojiCompatViewHolder and binds the EmojiBean at its position. A row click passes that bean and
 * its position to `listener` when one is set.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.qualevik.premium.feature.emoji.ui.EmojiCompatViewHolder
import com.vstatus.premium.R

class EmojiAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  var items: List<EmojiBean> = mutableListOf()

  var listener: OnEmojiClickListener? = null

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view =
        LayoutInflater.from(parent.context).inflate(R.layout.view_emoji_view_holder, parent, false)
    return EmojiCompatViewHolder(view)
  }

  override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
    val holder = viewHolder as EmojiCompatViewHolder
    holder.bind(items[position])

    // The position is captured at bind time, but `items` is read only when the click happens.
    holder.itemView.setOnClickListener { listener?.onEmojiClick(items[position], position) }
  }

  override fun getItemCount(): Int {
    return items.size
  }

  interface OnEmojiClickListener {
    fun onEmojiClick(emojiBean: EmojiBean, position: Int)
  }

}

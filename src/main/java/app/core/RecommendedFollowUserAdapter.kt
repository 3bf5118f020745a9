/*
 * Backs a card-stack RecyclerView of recommended users with an in-memory list, and picks a user,
 * loading or end card by comparing each entry with marker items. setCardStackView must run before
 * the first user or end card is created, because those holders attach to that view and the
 * lateinit field throws otherwise. Each change to the list sends the matching range notification.
 */
package app.core

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.qualevik.premium.core.ui.widget.cardstackview.CardStackView
import com.qualevik.premium.feature.follow.rcmd.entity.RecommendedFollowUserLocal
import com.qualevik.premium.feature.follow.rcmd.ui.CardStackEmptyViewHolder
import com.qualevik.premium.feature.follow.rcmd.ui.CardStackViewHolder
import com.vstatus.premium.R

class RecommendedFollowUserAdapter(
    private val activity: Activity,
    private val mixedListListener: CardClickListener
) : RecyclerView.Adapter<CardStackBaseViewHolder>(), CardStackAdapterCallback {

    companion object

    /**
     * Holds real users plus marker entries, in display order.
     */
    private val dataList = ArrayList<RecommendedFollowUserLocal>()
    private lateinit var mCardStackView: CardStackView

    override fun onBindViewHolder(holder: CardStackBaseViewHolder, position: Int) {
        return bindCardViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardStackBaseViewHolder {
        return createCardViewHolder(parent, viewType)
    }

    fun setData(data: List<RecommendedFollowUserLocal>) {
        // Appends the data, since position 0 maps to the end of the list.
        insertData(0, data)
    }

    fun insertData(position: Int, data: List<RecommendedFollowUserLocal>) {
        // The position counts from the end: with 5 items, position 0 inserts at index 5 and
        // position 2 at index 3. A position above the size or below zero gives an index out of
        // range, and then nothing happens.
        val index = dataList.size - position
        if (index > dataList.size || index < 0) {
            return
        }
        dataList.addAll(index, data)
        notifyItemRangeInserted(index, data.size)
    }

    fun addItem(data: RecommendedFollowUserLocal) {
        dataList.add(data)
        notifyItemInserted(dataList.size - 1)
    }

    fun removeItem(data: RecommendedFollowUserLocal) {
        // The index is found before removing, so the notification names the old position; remove
        // deletes the first equal entry, the same one indexOf found.
        val index = dataList.indexOf(data)
        if (index == -1) {
            return
        }
        dataList.remove(data)
        notifyItemRemoved(index)
    }

    fun getItem(pos: Int): RecommendedFollowUserLocal? {
        // A position out of range gives null instead of throwing.
        return kotlin.runCatching { dataList[pos] }.getOrNull()
    }

    override fun getItemId(position: Int): Long {
        // The item id is the user id's hash code widened to Long.
        return dataList[position].user.id.hashCode().toLong()
    }

    fun createCardViewHolder(parent: ViewGroup, viewType: Int): CardStackBaseViewHolder {
        // Type 0 is a user card, and 2 is a loading card with the plain base holder, which binds
        // nothing. Any other type, including the end marker's 1, gets the empty card.
        when (viewType) {
            0 -> {
                CardStackViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.card_stack_recommended_user,
                        parent,
                        false
                    ),
                    activity,
                    mixedListListener
                ).also {
                    it.attachCardStack(it.itemView, mCardStackView)
                    return it
                }
            }

            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.card_stack_loading,
                    parent,
                    false
                )
                return CardStackBaseViewHolder(view, activity, mixedListListener)
            }

            else -> {
                CardStackEmptyViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.card_stack_empty,
                        parent,
                        false
                    ),
                    activity,
                    mixedListListener
                ).also {
                    it.attachCardStack(it.itemView, mCardStackView)
                    return it
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val it = dataList[position]
        return when {
            // Markers are matched by equality with the endItem and loadingItem values.
            it == RecommendedFollowUserLocal.endItem() -> 1
            it == RecommendedFollowUserLocal.loadingItem() -> 2
            else -> {
                0
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun bindCardViewHolder(holder: CardStackBaseViewHolder, position: Int) {
        holder.bindUser(dataList[position])
    }

    override fun setCardStackView(view: CardStackView) {
        this.mCardStackView = view
    }

}

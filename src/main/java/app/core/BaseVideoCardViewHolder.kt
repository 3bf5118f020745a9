package app.core

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.trello.rxlifecycle.components.RxFragment
import com.vstatus.premium.R

/**
 * A card of videos under a header: the header (view "header") opens the card's action, and the
 * card's videos, at most maxItemCount of them, show in a grid of columnCount columns (rowCount rows
 * when full). The card reports its exposure once it shows.
 */
abstract class BaseVideoCardViewHolder(
    fragment: RxFragment,
    itemView: View,
    listener: CardClickListener,
    maxItemCount: Int,
    rowCount: Int,
    private val columnCount: Int
) : RecyclerCardViewHolder(fragment, itemView, listener, maxItemCount) {

    protected lateinit var mHeaderView: View

    /** Read through getters: createAdapter runs in the base constructor, before any field is set. */
    protected val mFragment: RxFragment get() = fragment
    protected val mCard: Card? get() = card

    override fun bind(viewType: Int, cardView: View) {
        super.bind(viewType, cardView)
        initView(viewType, cardView)
    }

    /** Finds the header and lays the videos out in the grid. */
    open fun initView(layout: Int, view: View?) {
        mHeaderView = itemView.findViewById(R.id.header)
        recyclerView.layoutManager = GridLayoutManager(getContext(), columnCount)
    }

    /** Opens action, an intent URI of the card; false when it is empty or not handled. */
    protected fun handleAction(context: Context, holder: BaseCardViewHolder, card: Card?, action: String?): Boolean =
        handleCardUrl(context, holder, card, action)

    override fun onExposed() {
        reportExposure()
    }

    /** Reports that the card showed. */
    open fun reportExposure() {}

    abstract fun isExposed(): Boolean

    abstract fun setExposed(exposed: Boolean)

    /** How long, in ms, the card waits after it shows before its videos play. */
    open fun getAutoPlayDelay(): Long = 0L

    override fun onDetached() {
        super.onDetached()
        onViewDetached()
    }

    /** The card's view left the window. */
    open fun onViewDetached() {}
}

/*
 * Keeps a ListInfo's card list mirrored to a CardAdapter. Whenever the adapter reports any data
 * change, the ListInfo's cards are replaced with the adapter's current cards, and the event is
 * logged. The positions and counts passed to the range callbacks are only logged; every kind of
 * change triggers the same full copy.
 */
package app.core

import androidx.recyclerview.widget.RecyclerView
import com.alvatix.util.ProductionEnv

class CachedListObserver(
    private val adapter: CardAdapter,
    private val listInfo: ListInfo
) : RecyclerView.AdapterDataObserver() {

    override fun onChanged() {
        syncCache()
        ProductionEnv.debugLog(SyncListHelper.TAG, "Update cachedList onDataSetChanged --> ListInfo:$listInfo")
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        syncCache()
        ProductionEnv.debugLog(SyncListHelper.TAG, "Update cachedList onItemRangeRemoved --> pos:$positionStart, itemCount:$itemCount, ListInfo:$listInfo")
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        syncCache()
        ProductionEnv.debugLog(SyncListHelper.TAG, "Update cachedList onItemRangeInserted --> pos:$positionStart, itemCount:$itemCount, ListInfo:$listInfo")
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        syncCache()
        ProductionEnv.debugLog(SyncListHelper.TAG, "Update cachedList onItemRangeChanged --> pos:$positionStart, itemCount:$itemCount, ListInfo:$listInfo")
    }

    /**
     * The list object currently held in listInfo.cards is cleared and refilled in place rather
     * than replaced, so an empty adapter leaves it empty.
     */
    private fun syncCache() {
        listInfo.cards.clear()
        listInfo.cards.addAll(adapter.cards)
    }
}

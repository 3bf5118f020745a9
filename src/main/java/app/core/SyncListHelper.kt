/*
 * Keeps snapshots of feed lists so that a detail page and the list it came from can share cards,
 * paging and position. putListInfo copies a fragment's cards and paging state into a ListInfo
 * stored under the fragment's string form. The getters return a snapshot after dropping restricted
 * cards and marking the cards, and syncList pushes a ListInfo back into a fragment. Constructing a
 * helper registers it as SyncListCache.helper, so the newest instance is the one shared there.
 */
package app.core

import android.net.Uri
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment
import com.alvatix.util.ProductionEnv

class SyncListHelper {

    /**
     * Keyed by a fragment's string form, or by "source:key" aliases that point to the same
     * ListInfo object.
     */
    private val listInfos = HashMap<String, ListInfo>()

    init {
        SyncListCache.helper = this
    }

    fun putListInfo(fragment: NetworkMixedListFragment, cacheId: Int): String {
        val key = fragment.toString()
        // The fragment's key is parsed as a URI and gets a scene=stream_detail parameter.
        val scene = UriParams.appendParam(Uri.parse(fragment.key ?: "").buildUpon(), "scene", "stream_detail")
            .build().toString()
        // toMutableList makes a copy, so later adapter changes reach this snapshot only through
        // something that syncs it, such as CachedListObserver.
        val list = fragment.adapter.cards.toMutableList()
        val sourceKey = fragment.syncListKey

        // Only a PagedListFragment can report more pages; any other fragment is stored as having
        // none.
        val isHasMore = when (fragment) {
            is PagedListFragment -> fragment.hasMore()
            else -> false
        }
        val loadMoreEnabled = fragment.loadMoreEnabled
        val page = fragment.page
        val listInfo = ListInfo(key, scene, list, cacheId, sourceKey, isHasMore, loadMoreEnabled, page,
            fragment.nextOffset)
        listInfos[key] = listInfo
        // The list takes back what the detail page leaves under this key when it resumes.
        fragment.setSyncListProvider(key)
        ProductionEnv.debugLog(TAG, "putListInfo() --> list size: ${listInfos.size}, key: $key, listInfo:$listInfo")
        return key
    }

    fun putListInfoFromKey(key: String, listInfo: ListInfo) {
        this.listInfos[key] = listInfo
        ProductionEnv.debugLog(TAG, "putListInfoFromKey() --> list size: ${listInfos.size}, key: $key, listInfo:$listInfo")
    }

    fun putListInfoForSource(key: String, listSource: String): String? {
        val listInfo = listInfos[key] ?: return null
        // The alias shares the same ListInfo object, so changes made through either key show under
        // both, and removing one key leaves the other.
        val sourceKey = "$listSource:$key"
        listInfos[sourceKey] = listInfo
        ProductionEnv.debugLog(TAG, "putListInfoFromKey() --> list size: ${listInfos.size}, key: $sourceKey, listInfo:$listInfo")
        return sourceKey
    }

    fun getListInfoForFeed(key: String): ListInfo? {
        val ret = listInfos[key] ?: return null
        trimCache(ret)
        ret.cards.forEach {
            CardAnnotations.mark(it, false)
        }
        ProductionEnv.debugLog(TAG, "getListInfoForFeed() --> listInfo:$ret")
        return ret
    }

    fun getListInfoForDetail(key: String): ListInfo? {
        val ret = listInfos[key] ?: return null
        trimCache(ret)
        // Every card except the one at currentIndex is marked true, while the feed getter marks
        // all cards false.
        ret.cards.forEachIndexed { index, card ->
            CardAnnotations.mark(card, index != ret.currentIndex)
        }
        ProductionEnv.debugLog(TAG, "getListInfoForDetail() --> listInfo:$ret")
        return ret
    }

    private fun trimCache(listInfo: ListInfo) {
        // Drops restricted cards and points the index back at the current card.
        val card = listInfo.cards.getOrNull(listInfo.currentIndex)
        if (card != null) {
            listInfo.cards = listInfo.cards.filter {
                !ErrorCodes.isRestrictedCode(it.cardId)
            }.toMutableList()
            listInfo.currentIndex = listInfo.cards.indexOf(card)
        } else {
            // An out-of-range index leaves the list unfiltered and is passed to
            // throwExceptForDebugging.
            ProductionEnv.throwExceptForDebugging(IndexOutOfBoundsException("url: ${listInfo.url}, current index: ${listInfo.currentIndex}, cache size: ${listInfo.cards.size}"))
        }
    }

    fun removeListInfo(key: String) {
        val listInfo = listInfos.remove(key)
        ProductionEnv.debugLog(TAG, "removeListInfo() --> list size: ${listInfos.size}, key: $key, listInfo:$listInfo")
    }

    companion object {

        const val TAG = "SyncListHelper"

        @JvmStatic
        fun syncList(fragment: NetworkMixedListFragment, listInfo: ListInfo) {
            // A fragment that is refreshing or loading more is left alone, so its own load is not
            // overwritten.
            if (fragment.isRefreshingOrLoadingMore || fragment.refreshing) {
                ProductionEnv.debugLog(TAG, "Sync list unnecessary. The fragment is refreshing.")
                return
            }
            ProductionEnv.debugLog(TAG, "Sync list --> "
                + " currentCardSize:" + fragment.adapter?.cards?.size
                + ", newCardSize:" + listInfo.cards.size)
            // The list's next page follows the cards it takes back.
            fragment.nextOffset = listInfo.nextOffset
            fragment.setHasMoreData(listInfo.hasMore)
            fragment.adapter.setCards(listInfo.cards, listInfo.hasMore)
            fragment.recyclerView?.scrollToPosition(listInfo.currentIndex)
            fragment.setPage(listInfo.page)
        }

        /*
        * When the current card is the last one, nudges the recycler view on the main thread.
        */
        fun nudgeRecyclerView(fragment: NetworkMixedListFragment, listInfo: ListInfo) {
            // For example, index 9 of 10 cards gives nextPosition 10, which equals the size, so
            // the nudge runs; scrolling by -1 and then +1 ends at the same offset.
            val nextPosition = listInfo.currentIndex + 1
            val cards = fragment.adapter.cards
            if (cards != null && nextPosition == cards.size) {
                MainThreadHandler.handler.post(object : Runnable {
                    override fun run() {
                        fragment.recyclerView?.scrollBy(0, -1)
                        fragment.recyclerView?.scrollBy(0, 1)
                    }
                })
            }
        }
    }
}

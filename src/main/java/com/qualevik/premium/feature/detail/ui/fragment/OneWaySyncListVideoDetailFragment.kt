package com.qualevik.premium.feature.detail.ui.fragment

import android.net.Uri
import android.os.Bundle
import app.core.ListInfo
import app.core.feedKey
import com.alvatix.util.ProductionEnv
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse

/**
 * Video detail pager over a list that another page holds: SyncListHelper hands over that list's
 * cards, the current card and its page (key "key.sync_list.detail"); it opens on the current card
 * and loads more from the list's url. One way: what is loaded here does not go back to that page.
 */
open class OneWaySyncListVideoDetailFragment : AbsVideoDetailFragment() {

  protected var listInfo: ListInfo? = null
  protected var listKey: String? = null
  /** Whether the list's url has more pages to ask for. */
  protected var pageHasMore = false

  /** The topic that the list's url names (topic_id), if any. */
  val topicId: String?
    get() = pageUrl?.let { Uri.parse(it).getQueryParameter("topic_id") }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    listKey = arguments?.getString("key.sync_list.detail")
    listInfo = listKey?.let { syncListManager.getListInfoForDetail(it) }
    listInfo?.let {
      pageUrl = it.url
      pageHasMore = it.hasMore
      // The list's next page follows the cards handed over.
      nextOffset = it.nextOffset
      // The view takes it when it is made.
      loadMoreEnabled = it.loadMoreEnabled
    }
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // The page is opened without a load of its own (auto_load_when_create is false): the synced
    // list is shown from memory.
    if (listInfo != null && adapter.cards.isNullOrEmpty()) {
      requestLoad()
    }
  }

  /** The synced list comes first; the network is asked only for more. */
  override fun requestData() {
    val info = listInfo
    if (info != null && adapter.cards.isNullOrEmpty()) {
      loadCards(info.cards.toMutableList(), false, false, info.page, System.currentTimeMillis())
      recyclerView?.scrollToPosition(info.currentIndex)
      return
    }
    super.requestData()
  }

  override fun updateCards(result: List<Card>?, hasMore: Boolean, append: Boolean, statusCode: Int, total: Long, useCache: Boolean) {
    pageHasMore = hasMore
    // A page from the network follows the cards shown, without those already there.
    loadCards(result?.toMutableList(), !adapter.cards.isNullOrEmpty(), true, page + 1, System.currentTimeMillis())
  }

  /**
   * Shows cards: appended after those shown, or in their place. shred drops the cards whose feed
   * key is shown already.
   */
  open fun loadCards(cards: MutableList<Card>?, append: Boolean, shred: Boolean, page: Int, requestTimestamp: Long) {
    val shown = if (shred) adapter.cards.orEmpty().map { it.feedKey() }.toHashSet() else emptySet()
    val list = cards?.filter { it.feedKey() !in shown }
    ProductionEnv.debugLog(TAG, "loadCards: ${list?.size} of ${cards?.size}, append: $append, page: $page, requested at $requestTimestamp")
    setPage(page)
    super.updateCards(list, pageHasMore, false, if (append) 1 else 0, (list?.size ?: 0).toLong(), false)
  }

  open fun isValidTopicId(): Boolean = !topicId.isNullOrEmpty()

  /** Each page of the list's url passes here before its cards are shown. */
  open fun intercept(response: ListPageResponse?): ListPageResponse = response ?: ListPageResponse.EMPTY

  override fun unwrapResponse(response: ListPageResponse?): ListPageResponse = intercept(response)

  override fun onPause() {
    super.onPause()
    if (activity?.isFinishing == true) {
      onLeaveList()
    }
  }

  /** The detail page closes: the list's page keeps its own cards. */
  protected open fun onLeaveList() {
    listKey?.let { syncListManager.removeListInfo(it) }
  }

  companion object {
    private const val TAG = "SyncListVideoDetail"
  }
}

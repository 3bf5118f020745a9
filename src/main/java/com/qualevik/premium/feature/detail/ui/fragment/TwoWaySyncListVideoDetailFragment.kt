package com.qualevik.premium.feature.detail.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Video detail pager over another page's list that hands the list back: when it closes, the cards
 * loaded here and the card the user stopped on go back through SyncListHelper, and the list's page
 * shows them when it resumes.
 */
class TwoWaySyncListVideoDetailFragment : OneWaySyncListVideoDetailFragment() {

  override fun onLeaveList() {
    val info = listInfo ?: return
    val key = listKey ?: return
    // A page still loading here is left to the list, without the footer that stands for it.
    val cards = adapter.cards?.filterNot { isLoadMoreFooter(it) } ?: return
    val position = (recyclerView?.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: -1
    syncListManager.putListInfoFromKey(key, info.copy(
        cards = cards.toMutableList(),
        currentIndex = if (position >= 0) position else info.currentIndex,
        hasMore = !isNoMoreData,
        page = page,
        nextOffset = nextOffset ?: info.nextOffset))
  }
}

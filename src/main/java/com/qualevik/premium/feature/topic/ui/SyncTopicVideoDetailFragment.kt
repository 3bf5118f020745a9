package com.qualevik.premium.feature.topic.ui

import android.os.Bundle
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.feature.detail.ui.fragment.OneWaySyncListVideoDetailFragment
import app.core.feedKey

class SyncTopicVideoDetailFragment : OneWaySyncListVideoDetailFragment() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A topic card hands on only its first videos: the topic's list is asked for the others.
    pageHasMore = listInfo != null
  }

  /**
   * always loads with shred set to false
   */
  override fun loadCards(cards: MutableList<Card>?, append: Boolean, shred: Boolean, page: Int, requestTimestamp: Long) {
    super.loadCards(cards, append, false, page, requestTimestamp)
  }

  @Suppress("DEPRECATION")
  override fun isValidTopicId(): Boolean {
    return topicId.isNullOrEmpty() || topicId?.toLongOrNull() == 0L
  }

  /**
   * previous recommend topic cards need to be filtered
   */
  @Suppress("DEPRECATION")
  override fun intercept(response: ListPageResponse?): ListPageResponse {
    // Filtering runs only when both the response and the adapter already hold cards; otherwise the
    // parent's handling applies unchanged.
    if (!isValidTopicId() || response == null || response.card.isNullOrEmpty() || adapter.cards.isNullOrEmpty()) {
      return super.intercept(response)
    }

    val feedKeys = adapter.cards.map { it.feedKey() } as MutableList<String>
    val newCards = mutableListOf<Card>()

    // Each adapter key cancels only one response card. With adapter keys [a, a] and response keys
    // [a, a, a, b], one a and b are kept.
    for (card in response.card) {
      val feedKey = card.feedKey()
      if (feedKeys.isNotEmpty() && feedKeys.contains(feedKey)) {
        feedKeys.remove(feedKey)
        continue
      }
      newCards.add(card)
    }

    return response.newBuilder().card(newCards).build()
  }
}

/*
 * Sets up the "new" topic-detail grid. It registers the card_topic_video layout under id 40038,
 * bound by RankOriginalVideoViewHolder. This fragment serves as both the holder factory's host and
 * the click listener.
 */
package com.qualevik.premium.feature.topic.ui

import android.content.Context
import app.core.AdapterBuilderFactory
import app.core.AdapterFactory
import app.core.CardViewHolderFactory2
import app.core.RankOriginalVideoViewHolder
import com.vstatus.premium.R

class NewTopicFragment : TopicGridVideosFragment() {

  /**
   * TrendingTopicFragment shares the same base, layout and id, so this tag and the holder class
   * are what tell the two screens apart.
   */
  override val detailTag: String
    get() = "TOPIC_DETAIL_NEW"

  override val isTopicDetail: Boolean
    get() = true

  override fun buildComponent(context: Context?): AdapterFactory.AdapterBuilder {
    return AdapterBuilderFactory.Builder()
      .setFactory(CardViewHolderFactory2(context, this))
      .setClickListener(this)
      .register(40038, R.layout.card_topic_video, RankOriginalVideoViewHolder::class.java)
      .build()
  }
}

/*
 * Sets up the trending counterpart of NewTopicFragment. It uses the same base, layout and
 * registration id 40038, but cards bind through RankNumberVideoViewHolder.
 */
package com.qualevik.premium.feature.topic.ui

import android.content.Context
import app.core.AdapterBuilderFactory
import app.core.AdapterFactory
import app.core.CardViewHolderFactory2
import app.core.RankNumberVideoViewHolder
import com.vstatus.premium.R

class TrendingTopicFragment : TopicGridVideosFragment() {

  override val detailTag: String
    get() = "TOPIC_DETAIL_TRENDING"

  override val isTopicDetail: Boolean
    get() = true

  /**
   * This fragment is both the factory's host and the click listener for every card registered
   * here.
   */
  override fun buildComponent(context: Context?): AdapterFactory.AdapterBuilder {
    return AdapterBuilderFactory.Builder()
      .setFactory(CardViewHolderFactory2(context, this))
      .setClickListener(this)
      .register(40038, R.layout.card_topic_video, RankNumberVideoViewHolder::class.java)
      .build()
  }
}

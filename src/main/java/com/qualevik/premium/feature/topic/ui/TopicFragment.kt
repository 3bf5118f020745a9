package com.qualevik.premium.feature.topic.ui

import android.content.Context
import android.os.Bundle
import app.core.AdapterBuilderFactory
import app.core.AdapterFactory
import app.core.CardViewHolderFactory2
import app.core.TopicVideoViewHolder
import app.core.UriUtils
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment
import com.vstatus.premium.R

/**
 * The topic tab, opened by PugcUriRouter for /list/explore/tab/topic: the server's topics, each a
 * card with its name, plays and first videos; the header opens the topic, a video its detail, where
 * the topic's videos page on.
 */
class TopicFragment : NetworkMixedListFragment() {

    interface Injector {
        fun inject(fragment: TopicFragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The tab's link names the list; its page is asked of the API host.
        pageUrl = UriUtils.toApiUrl(pageUrl)
    }

    override fun createDataFactory(context: Context): AdapterFactory.AdapterBuilder =
        AdapterBuilderFactory.Builder()
            .setViewHolderFactory(CardViewHolderFactory2(context, this))
            .setActionListener(this)
            .register(TOPIC_CARD, R.layout.card_topic_videos, TopicVideoViewHolder::class.java)
            .build()

    companion object {
        /** A topic with its videos (card_topic_videos). */
        const val TOPIC_CARD = 40037
    }
}

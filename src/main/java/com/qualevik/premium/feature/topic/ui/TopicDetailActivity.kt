package com.qualevik.premium.feature.topic.ui

import android.net.Uri
import android.os.Bundle
import com.alvatix.premium.activity.BaseMixedListActivity

/**
 * Screen of one topic, opened by "/topic/detail" links: TopicDetailFragment with the intent's
 * extras and the link's query parameters ("id", "name") as arguments. Its tabs' cards go to the card router.
 */
open class TopicDetailActivity : BaseMixedListActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            return
        }
        val args = intent.extras ?: Bundle()
        intent.data?.let { uri ->
            uri.queryParameterNames.forEach { args.putString(it, uri.getQueryParameter(it)) }
        }
        // The tabs read the topic from the page url's "topic_id" and "pos".
        val pageUrl = Uri.parse(TOPIC_PATH).buildUpon().appendQueryParameter("topic_id", args.getString("id"))
        args.getString("pos")?.let { pageUrl.appendQueryParameter("pos", it) }
        args.putString("url", pageUrl.build().toString())
        val fragment = TopicDetailFragment()
        fragment.arguments = args
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, fragment)
            .commitNow()
    }

    companion object {
        /** The path of a topic's page; its trending videos are the topic's list. */
        const val TOPIC_PATH = "/topic/detail"
    }
}

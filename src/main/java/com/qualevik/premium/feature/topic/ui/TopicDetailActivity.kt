package com.qualevik.premium.feature.topic.ui

import android.os.Bundle
import com.alvatix.premium.activity.BaseMixedListActivity

/**
 * Screen of one topic, opened by "/topic/detail" links: TopicDetailFragment with the intent's
 * extras and the link's query parameters ("id", "name") as arguments. Its tabs' cards go to the card router.
 */
class TopicDetailActivity : BaseMixedListActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            return
        }
        val args = intent.extras ?: Bundle()
        intent.data?.let { uri ->
            uri.queryParameterNames.forEach { args.putString(it, uri.getQueryParameter(it)) }
        }
        val fragment = TopicDetailFragment()
        fragment.arguments = args
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, fragment)
            .commitNow()
    }
}

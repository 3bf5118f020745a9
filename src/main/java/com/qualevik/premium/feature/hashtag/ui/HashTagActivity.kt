package com.qualevik.premium.feature.hashtag.ui

import android.os.Bundle
import app.core.ActivityComponent
import app.core.CardViewHolderFactory
import app.core.ServiceLocator
import com.qualevik.premium.feature.topic.ui.TopicDetailActivity
import javax.inject.Inject

/**
 * Screen of one hashtag, opened by PugcUriRouter for the hashtag links ("/tab/hashTag/page"): the
 * page of the topic the link names ("id", "name"), as a topic link shows it.
 */
class HashTagActivity : TopicDetailActivity() {

    @Inject
    lateinit var mixedListDelegate: CardViewHolderFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(this) as ActivityComponent).inject(this)
    }
}

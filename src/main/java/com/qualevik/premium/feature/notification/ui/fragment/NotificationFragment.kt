package com.qualevik.premium.feature.notification.ui.fragment

import android.os.Bundle
import app.core.ActivityComponent
import app.core.MessageApi
import app.core.ServiceLocator
import app.core.toListPageResponse
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment
import rx.Observable

/**
 * The user's message center (the link /list/notification): the messages of the message service,
 * a page at a time, as cards (MessageCardConverter); a card's tap opens what it is about.
 */
class NotificationFragment : NetworkMixedListFragment() {

    lateinit var messageApi: MessageApi

    override fun onCreate(savedInstanceState: Bundle?) {
        (ServiceLocator.getService(context) as ActivityComponent).inject(this)
        super.onCreate(savedInstanceState)
    }

    /** The next page after the offset held (none: the first page). */
    override fun loadPage(ignoreLocalCache: Boolean, item: Int): Observable<ListPageResponse> {
        val context = requireContext().applicationContext
        return messageApi.listMessages(nextOffset, PAGE_SIZE)
            .map { toListPageResponse(it, context) }
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}

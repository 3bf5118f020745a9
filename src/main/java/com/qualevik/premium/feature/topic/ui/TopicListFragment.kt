/*
 * Loads topics one page at a time from ListSourceHolder's list source and appends them to a list
 * that a plain adapter shows. A page is requested at start, when the list cannot scroll further
 * down, and from the retry button. The cursor and the running subscription together keep requests
 * to one at a time and stop them after the last page.
 */
package com.qualevik.premium.feature.topic.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ActivityComponent
import app.core.AppNavigator
import app.core.IntentFactory
import app.core.ListSourceHolder
import app.core.ServiceLocator
import com.alvatix.exoplayer.impl.Topic
import com.alvatix.premium.fragment.BaseFragment
import com.trello.rxlifecycle.android.FragmentEvent
import com.vstatus.premium.R
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * A list of topics, opened by PugcUriRouter for /list/topic: the topic service's timeline, paged by
 * cursor (ListSourceHolder's source), its next page asked at the end; a tap opens the topic. A failed
 * page offers a retry.
 */
class TopicListFragment : BaseFragment() {

    /**
     * Lives as long as the fragment, so a recreated view shows the pages already loaded and
     * continues from the cursor.
     */
    private val topics = ArrayList<Topic>()
    /** Where the next page starts; null once the last page is in. */
    private var cursor: String? = ""
    /**
     * Non-null while a page request runs. Success, error and unsubscribe all clear it, so the next
     * request can start.
     */
    private var loading: Subscription? = null
    /**
     * Set in onViewCreated before the first load, so the error handler can always show it.
     */
    private lateinit var retry: TextView

    override fun getLayoutResId(): Int = R.layout.fragment_topic_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (ServiceLocator.getService(activity) as ActivityComponent).inject(this)
        retry = view.findViewById(R.id.tv_retry)
        retry.setOnClickListener {
            // The button hides itself before retrying, and a failing retry shows it again.
            retry.visibility = View.GONE
            loadMore()
        }
        view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = TopicAdapter()
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // canScrollVertically(1) is false at the bottom. RecyclerView also calls
                    // onScrolled with zero deltas after a layout, so a page too short to fill the
                    // screen triggers the next one. Repeats while at the bottom are dropped by
                    // loadMore's guards.
                    if (!recyclerView.canScrollVertically(1)) {
                        loadMore()
                    }
                }
            })
        }
        // The cursor starts as an empty string, which asks for the first page.
        loadMore()
    }

    private fun loadMore() {
        // A null cursor means the last page has arrived, so nothing more is requested.
        val from = cursor ?: return
        if (loading != null) {
            return
        }
        // Asks for PAGE_SIZE topics from the cursor. The subscription ends when the view is
        // destroyed, and doOnUnsubscribe then resets loading so a recreated view can load again.
        // Results are handled on the main thread, where the views may be touched.
        loading = ListSourceHolder.getInstance(requireContext()).listSource
            .fetchPage(from, PAGE_SIZE, SOURCE)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnUnsubscribe { loading = null }
            .subscribe({ page ->
                loading = null
                // A page with null data adds nothing but still moves the cursor.
                topics.addAll(page.data.orEmpty())
                // E.g. a nextOffset of 40 becomes "40" for the next request, and a null nextOffset
                // stops paging.
                cursor = page.nextOffset?.toString()
                // Skipped when the view is already gone; the topics are still kept for the next
                // view.
                view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.notifyDataSetChanged()
            }, {
                loading = null
                // After a failure the cursor is unchanged, so a retry or a scroll to the bottom
                // asks for the same page again.
                retry.visibility = View.VISIBLE
            })
    }

    /**
     * Inner, so it reads the fragment's topics list directly; the list is the only data it has.
     */
    private inner class TopicAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_topic_name, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val topic = topics[position]
            (holder.itemView as TextView).text = topic.displayName ?: "# ${topic.name}"
            holder.itemView.setOnClickListener {
                // setClass makes the intent explicit, so it opens TopicDetailActivity with the
                // topic's name and id.
                val intent = IntentFactory.createTopicIntent(topic.name, topic.id.toString(), POS)
                    .setClass(it.context, TopicDetailActivity::class.java)
                AppNavigator.startActivitySafely(it.context, intent)
            }
        }

        override fun getItemCount(): Int = topics.size
    }

    companion object {
        /**
         * Topics asked for per request.
         */
        private const val PAGE_SIZE = 20
        /** The list that asks, as the source names it. */
        private const val SOURCE = 0
        private const val POS = "topic.list"
    }
}

/*
 * A video item inside a topic card that routes its detail screen to a topic video path and shares
 * the card list through SyncListCache using its owner's list URL.
 */
package app.core

import android.content.Intent
import android.view.View
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment
import com.qualevik.premium.core.mixed_list.ui.viewholder.VideoCardViewHolder
import com.trello.rxlifecycle.components.RxFragment

class TopicVideoItemViewHolder(
    fragment: RxFragment,
    view: View,
    listener: CardClickListener,
    private val mListUrlOwner: TopicListUrlOwner,
    private val mAdapter: CardAdapter
) : VideoCardViewHolder(fragment, view, listener), AdapterProvider {

    override fun buildDetailIntent(initialIntent: Intent): Intent {
        val intent = super.buildDetailIntent(initialIntent)
        // Throws if the base intent has no data; only the path changes, while scheme, host and
        // query stay.
        val uri = intent.data!!
        intent.data = uri.buildUpon()
            .path("/detail/sync_list/topic/videos").build()
        return intent
    }

    override fun putSyncListExtra(intent: Intent) {
        if (fragment !is NetworkMixedListFragment) {
            return
        }
        val listUrl = mListUrlOwner.getVideoListUrl() ?: return
        // This holder's string form keys the cache entry, and the same key goes into the intent
        // extra for the receiver to look up.
        val key = toString()
        val info = ListInfo(
                key,
                listUrl,
                mAdapter.getCards() ?: ArrayList(),
                adapterPosition,
                "0",
                false,
                false,
                0
            )
        SyncListCache.put(key, info)
        intent.putExtra("key.sync_list.detail", key)
    }

    override fun getAdapter(): CardAdapter {
        return mAdapter
    }
}

/*
 * Shows a paged list of followers for the user named by the user_id query parameter of pageUrl,
 * and splits the signed-in user's own list into new and earlier followers. On the first page,
 * unwrapResponse stores the total count for the current user and posts a
 * FollowerCountChangedEvent. applyCards then calls classifyFollowers, which compares each card's
 * numeric id with the detector's lastFollowerTime and inserts title and divider cards. The
 * newTitleAdded and earlierTitleAdded flags stop titles from being inserted twice across pages and
 * are reset on each first page. After a first page, lastFollowerTime moves forward, at once if the
 * fragment is visible or otherwise on the next visible hint.
 */
package com.qualevik.premium.feature.me.fragment

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.core.AdapterBuilderFactory
import app.core.AdapterFactory
import app.core.CardBuilder
import app.core.CardUtils
import app.core.CardViewHolderFactory2
import app.core.ConfigStore
import app.core.ConnectivityMonitor
import org.greenrobot.eventbus.EventBus
import app.core.RecommendedUserPresenter
import app.core.ServiceLocator
import app.core.UserManager
import app.core.VideoCardViewHolder2
import app.core.isCurrentUser
import com.qualevik.premium.core.eventbus.FollowerCountChangedEvent
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment
import com.alvatix.premium.app.PhoenixApplication
import com.alvatix.util.ProductionEnv
import javax.inject.Inject

class FollowersFragment : NetworkMixedListFragment() {

    private var userId: String? = null

    private var newTitleAdded: Boolean = false

    private var earlierTitleAdded: Boolean = false

    /**
     * Set when a first page arrives while the fragment is hidden, so that lastFollowerTime is
     * updated only once the user can see the list.
     */
    private var pendingClassify: Boolean = false

    @Inject
    lateinit var configStore: ConfigStore

    @Inject
    lateinit var mUserManager: UserManager

    @Inject
    lateinit var mNewFollowerDetector: ConnectivityMonitor

    override public fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(getContext()) as FollowersFragment.FollowersInjector).inject(this)
        val url = pageUrl
        if (url != null) {
            // userId stays null when there is no pageUrl or it has no user_id parameter.
            userId = Uri.parse(url).getQueryParameter("user_id")
        }
    }

    override fun createDataFactory(context: Context?): AdapterFactory.AdapterBuilder {
        val clicker = this
        // The fragment itself handles card clicks and actions; each registered id maps a card type
        // to its layout and view holder class.
        return AdapterBuilderFactory.Builder()
                .setViewHolderFactory(CardViewHolderFactory2(context, clicker))
                .setActionListener(clicker)
                .register(40024, com.vstatus.premium.R.layout.card_user_linear, RecommendedUserPresenter::class.java)
                .register(40025, com.vstatus.premium.R.layout.card_list_tail, VideoCardViewHolder2::class.java)
                .register(30003, com.vstatus.premium.R.layout.card_list_title, VideoCardViewHolder2::class.java)
                .build()
    }

    override fun unwrapResponse(response: ListPageResponse?): ListPageResponse {
        // When isFirstPage() is false the response passes through with no count stored and
        // no event posted.
        if (isFirstPage().not()) {
            return super.unwrapResponse(response)
        }
        // Falls back from the response's totalCount to the profile's expiresAt, then to 0.
        val count = response?.totalCount ?: mUserManager.userProfile?.expiresAt ?: 0L
        if (mUserManager.isLoggedIn()) {
            if (isCurrentUser(mUserManager, userId)) {
                // current user
                mUserManager.editor().setFollowerCount(count).commit()
            }
        }
        // Posted on every first page, whether or not anyone is logged in or the list is the
        // current user's.
        EventBus.getDefault().post(FollowerCountChangedEvent(userId, FollowerCountChangedEvent.From.LIST_REQUEST, count))
        return super.unwrapResponse(response)
    }

    override fun applyCards(cards: List<Card>?, replace: Boolean, isCache: Boolean, page: Int, nextPageKey: Long) {
        super.applyCards(cards, replace, isCache, page, nextPageKey)
        if (isFirstPage(page)) {
            // A first page replaces the list, so any inserted titles are gone and both flags must
            // allow insertion again.
            newTitleAdded = false
            earlierTitleAdded = false
        }
        // Classification runs before updateLastFollowerTime, so cards are judged against the
        // previous lastFollowerTime before it moves forward.
        classifyFollowers()
        if (isFirstPage(page)) {
            if (userVisibleHint) {
                updateLastFollowerTime()
            } else {
                pendingClassify = true
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Runs on the next hint change that shows the fragment.
        if (pendingClassify && isVisibleToUser) {
            updateLastFollowerTime()
            pendingClassify = false
        }
    }

    override fun getErrorTitle(): String? {
        return if (isCurrentUser(mUserManager, userId)) {
            getString(com.brarofen.base.R.string.no_follower)
        } else getString(com.brarofen.base.R.string.no_follower_guest)
    }

    private fun isFirstPage(page: Int): Boolean {
        // Every page counts as first while isFirstPage() returns true.
        return isFirstPage() || page == 0
    }

    private fun classifyFollowers() {
        if (!isCurrentUser(mUserManager, userId)) {
            return
        }
        // Once both titles are in place, later pages need no further changes.
        if (newTitleAdded && earlierTitleAdded) {
            return
        }
        if (adapter.cards.isNullOrEmpty()) {
            return
        }
        ProductionEnv.debugLog("FollowersFragment", "classify --> First follower's following time:" + CardUtils.getNumericId(adapter.cards.first()))
        // Skips the new title when an earlier page already inserted it.
        val offset = if (newTitleAdded) 1 else 0
        val cursor = adapter.cards[offset]
        // If the first follower, which is the newest, is not new, none are, and no titles are
        // added.
        if (!isNewFollower(cursor)) {
            return
        }
        ProductionEnv.debugLog("FollowersFragment", "classify --> Classify followers")
        // Position of the first follower that is not new, -1 if all are new
        val index = adapter.cards.drop(offset).indexOfFirst { !isNewFollower(it) }.let { if (it == -1) -1 else it + offset }
        // For example, with offset 0 and cards [n1, n2, o1], index is 2.
        if (index != -1 && !earlierTitleAdded) {
            val title = CardBuilder.create().setId(30003)
                    .addStringAnnotation(20001, getString(com.brarofen.base.R.string.earlier)).build()
            val line = CardBuilder.create().setId(40000)
                    .addIntAnnotation(40001, android.graphics.Color.argb(4 * 4, 0, 0, 0))
                    .addIntAnnotation(40002, 1)
                    .addIntAnnotation(40003, PhoenixApplication.getAppContext().resources.getColor(com.brarofen.base.R.color.background_primary_border_color)).build()
            adapter.insertCard(index, title)
            // Both inserts use the same index, so the divider ends up before the earlier title:
            // [n1, n2, line, title, o1].
            adapter.insertCard(index, line)
            earlierTitleAdded = true
            ProductionEnv.debugLog("FollowersFragment", "classify --> Insert earlier title")
        }
        if (newTitleAdded) {
            return
        }
        val title = CardBuilder.create().setId(30003)
                .addStringAnnotation(20001, getString(com.brarofen.base.R.string.title_new)).build()
        // Inserted at the top after the earlier title is placed, so that title's index is not
        // shifted; with the example above, the list becomes [new, n1, n2, line, earlier, o1].
        adapter.insertCard(0, title)
        newTitleAdded = true
        ProductionEnv.debugLog("FollowersFragment", "classify --> Insert new title")
    }

    private fun isNewFollower(card: Card): Boolean {
        val timestamp = CardUtils.getNumericId(card)
        val lastTimestamp = mNewFollowerDetector.lastFollowerTime
        // A lastFollowerTime of -1 marks nobody as new. Otherwise, with a last time of 100, a card
        // with id 150 is new and one with id 100 is not.
        return if (lastTimestamp == -1L) false else timestamp > lastTimestamp
    }

    private fun updateLastFollowerTime() {
        if (!isCurrentUser(mUserManager, userId)) {
            return
        }
        // Stored only for the current user's own list, taken from the profile's expiresAt or 0
        // when there is no profile.
        mNewFollowerDetector.lastFollowerTime = mUserManager.userProfile?.expiresAt ?: 0L
    }

    override fun getPreloadThreshold(): Int {
        return 10
    }

    override fun getNoDataLayoutRes(): Int {
        return com.vstatus.premium.R.layout.no_follower_tips_view
    }

    override fun isTopShadowEnabled(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setLoadMoreEnabled(true)
    }

    interface FollowersInjector {
        fun inject(fragment: FollowersFragment)
    }

    companion object
}

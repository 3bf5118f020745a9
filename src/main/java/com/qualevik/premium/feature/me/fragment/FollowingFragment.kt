/*
 * Shows a paged list of the users that the user named by pageUrl's user_id parameter follows.
 * Injection in onCreate supplies the UserManager before any response is handled. On the first
 * page, unwrapResponse works out a following count, saves it only when the list belongs to the
 * logged-in user, and posts a FollowingCountChangedEvent in every case. Each later page passes
 * through unchanged. The empty-state title and layout depend on whether the list is the current
 * user's.
 */
package com.qualevik.premium.feature.me.fragment

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.core.AdapterBuilderFactory
import app.core.AdapterFactory
import app.core.CardViewHolderFactory2
import org.greenrobot.eventbus.EventBus
import app.core.FollowingCountChangedEvent
import app.core.RecommendedUserPresenter
import app.core.ServiceLocator
import app.core.UserManager
import app.core.isCurrentUser
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment
import javax.inject.Inject

class FollowingFragment : NetworkMixedListFragment() {

    @Inject
    lateinit var mUserManager: UserManager

    private var userId: String? = null

    override public fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(getContext()) as FollowingFragment.FollowingInjector).inject(this)
        val url = pageUrl
        if (url != null) {
            // Without a pageUrl or user_id parameter, userId stays null and is passed as null to
            // isCurrentUser and the event.
            userId = Uri.parse(url).getQueryParameter("user_id")
        }
    }

    override fun createDataFactory(context: Context?): AdapterFactory.AdapterBuilder {
        val clicker = this
        return AdapterBuilderFactory.Builder()
            .setViewHolderFactory(CardViewHolderFactory2(context, clicker))
            .setActionListener(clicker)
            .register(40021, com.vstatus.premium.R.layout.card_user_linear, RecommendedUserPresenter::class.java)
            .build()
    }

    override fun unwrapResponse(response: ListPageResponse?): ListPageResponse {
        // When isFirstPage() is false the response passes through with no count stored and
        // no event posted.
        if (isFirstPage().not()) {
            return super.unwrapResponse(response)
        }
        // Uses the response's totalCount, falling back to the cached userInfo followedCount
        // widened to Long, then to 0.
        val count = response?.totalCount ?: mUserManager.userInfo?.followedCount?.toLong() ?: 0L
        if (mUserManager.isLoggedIn())
            if (isCurrentUser(mUserManager, userId)) {
                // current user
                mUserManager.editor().setFollowingCount(count).commit()
            }
        // Posted for every first page, including other users' lists and logged-out sessions, with
        // the same count that was or would have been saved.
        EventBus.getDefault().post(FollowingCountChangedEvent(userId, count))
        return super.unwrapResponse(response)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setLoadMoreEnabled(true)
    }

    override fun getErrorTitle(): String? {
        return if (isCurrentUser(mUserManager, userId)) {
            getString(com.brarofen.base.R.string.follow_nobody)
        } else getString(com.brarofen.base.R.string.follow_nobody_guest)
    }

    override fun getPreloadThreshold(): Int {
        return 10
    }

    override fun getNoDataLayoutRes(): Int {
        return com.vstatus.premium.R.layout.no_following_tips_view
    }

    override fun isTopShadowEnabled(): Boolean {
        return false
    }

    interface FollowingInjector {
        fun inject(fragment: FollowingFragment)
    }
}

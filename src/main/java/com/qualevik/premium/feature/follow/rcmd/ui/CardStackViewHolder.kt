/*
 * Binds one recommended user to a swipeable card and acts on the swipe. Construction injects the
 * holder's services from the activity, so they are ready before binding. bindUser stores the user
 * that onCardSwiped later reads. A right swipe tells the host only after the account binder's
 * observable emits, on the main thread. Any other direction posts a DislikeUserEvent and tells the
 * host at once. Both paths reach the host through notifyHost.
 */
package com.qualevik.premium.feature.follow.rcmd.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.AccountBinder
import app.core.CardClickListener
import app.core.CardStackBaseViewHolder
import app.core.DislikeUserEvent
import app.core.EventReporter2
import app.core.ImageLoaders
import app.core.ServiceLocator
import app.core.SyncListHelper
import app.core.UserManager
import com.alvatix.account.entity.UserInfo
import com.qualevik.premium.core.ui.widget.cardstackview.CardStackView
import com.qualevik.premium.core.ui.widget.cardstackview.Direction
import com.qualevik.premium.feature.follow.rcmd.entity.RecommendedFollowUserLocal
import com.vstatus.premium.R
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers

/**
 * One recommended user's card in the swipeable card stack (RecommendedFollowUserAdapter, view
 * type 0): the user's avatar, name and bio. Swiped right the user is followed, left disliked; the
 * host hears either as ACTION_CARD_STACK_FOLLOW or ACTION_CARD_STACK_DISLIKE with the user.
 */
class CardStackViewHolder(
    view: View,
    activity: Activity,
    mixedListListener: CardClickListener
) : CardStackBaseViewHolder(view, activity, mixedListListener), CardStackView.SwipeTarget {

    interface Injector {
        fun inject(holder: CardStackViewHolder)
    }

    @Inject
    lateinit var syncListHelper: SyncListHelper

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var accountBinder: AccountBinder

    @Inject
    lateinit var eventReporter: EventReporter2

    /**
     * The last bound user; while it is still null, a swipe does nothing.
     */
    private var user: UserInfo? = null

    /**
     * A service that is not an Injector fails the cast during construction.
     */
    init {
        (ServiceLocator.getService(activity) as Injector).inject(this)
    }

    override fun bindUser(recommendedFollowUser: RecommendedFollowUserLocal) {
        val info = recommendedFollowUser.user
        user = info
        itemView.findViewById<TextView>(R.id.name).text = info.name
        itemView.findViewById<TextView>(R.id.description).text = info.biography
        // With no avatar the load is skipped, and the image view keeps whatever it last showed.
        if (!info.avatar.isNullOrEmpty()) {
            ImageLoaders.with(activity).load(info.avatar).circleCrop().into(itemView.findViewById<ImageView>(R.id.iv_avatar))
        }
    }

    override fun onCardSwiped(direction: Direction) {
        val info = user ?: return
        // Only Right follows; Left or any other direction counts as a dislike.
        if (direction == Direction.Right) {
            // The host is notified once for each emission on the main thread; the error handler is
            // empty, so a failure reaches the host as nothing.
            accountBinder.bindAccountFrom(info.id, true, activity, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ notifyHost("ACTION_CARD_STACK_FOLLOW", info) }, { })
        } else {
            // Posted before the host hears of it, both on the calling thread.
            EventBus.getDefault().post(DislikeUserEvent(info.id))
            notifyHost("ACTION_CARD_STACK_DISLIKE", info)
        }
    }

    private fun notifyHost(action: String, info: UserInfo) {
        // No card is passed; the user rides under "key.user_info", which putExtra accepts only as
        // a Parcelable or Serializable.
        mixedListListener.handleCardIntent(activity, null, Intent(action).putExtra("key.user_info", info))
    }
}

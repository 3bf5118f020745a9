package com.qualevik.premium.feature.follow.rcmd.ui

import android.app.Activity
import android.view.View
import app.core.AccountBinder
import app.core.CardClickListener
import app.core.CardStackBaseViewHolder
import app.core.EventReporter2
import app.core.ServiceLocator
import app.core.SyncListHelper
import app.core.UserManager
import javax.inject.Inject

/**
 * One recommended user's card in the swipeable card stack (RecommendedFollowUserAdapter, view
 * type 0).
 */
class CardStackViewHolder(
    view: View,
    activity: Activity,
    mixedListListener: CardClickListener
) : CardStackBaseViewHolder(view, activity, mixedListListener) {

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

    init {
        (ServiceLocator.getService(activity) as Injector).inject(this)
    }
}

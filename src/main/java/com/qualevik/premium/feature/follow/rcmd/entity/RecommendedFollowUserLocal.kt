package com.qualevik.premium.feature.follow.rcmd.entity

import com.alvatix.account.entity.UserInfo

/**
 * A recommended user as the card stack shows and the local cache stores it. Two shared items
 * mark the stack's loading row and its end.
 */
class RecommendedFollowUserLocal(val user: UserInfo) {

    companion object {
        private val LOADING = RecommendedFollowUserLocal(UserInfo(""))
        private val END = RecommendedFollowUserLocal(UserInfo(""))

        @JvmStatic
        fun loadingItem(): RecommendedFollowUserLocal = LOADING

        @JvmStatic
        fun endItem(): RecommendedFollowUserLocal = END
    }
}

package com.qualevik.premium.feature.follow.rcmd.entity

/**
 * One page of recommended users; nextOffset is where the next page starts, -1 when none follows.
 */
class RecommendedFollowPage(
    val data: List<RecommendedFollowUserLocal>,
    val nextOffset: Int
) {
    companion object {
        @JvmStatic
        fun empty(): RecommendedFollowPage = RecommendedFollowPage(emptyList(), -1)
    }
}

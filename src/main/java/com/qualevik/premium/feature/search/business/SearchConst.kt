package com.qualevik.premium.feature.search.business

/** Names of the search screens' sources. */
object SearchConst {
    /** Where a search was started from; pos goes with the search intent. */
    enum class SearchFrom(val pos: String) {
        RECOMMEND("recommend"),
        HISTORY("history"),
        INPUT("input"),
        SUGGESTION("suggestion")
    }

    /** The debug setting (DragonActivity) that lets a search find videos and users by id. */
    const val KEY_ID_SEARCH_ENABLED = "KEY_ID_SEARCH_ENABLED"
}

package com.qualevik.premium.feature.search.business

/** Names of the search screens' sources. */
object SearchConst {
    /** Where a search was started from; pos goes with the search intent. */
    enum class SearchFrom(val pos: String) {
        RECOMMEND("recommend")
    }
}

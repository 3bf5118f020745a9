package com.qualevik.premium.feature.search.business.entity

/** What a search hit (SearchResult.type) holds: type 1 carries a video. */
enum class ResultType(val type: Int) {
    VIDEO(1)
}

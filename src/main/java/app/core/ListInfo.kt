package app.core

import com.qualevik.premium.core.mixed_list.core.entity.Card

/**
 * A card list handed from a list page to the detail pager and back: the list's key and url, its
 * cards, the card the user is at, and its paging state (the offset its next page starts from).
 */
data class ListInfo @JvmOverloads constructor(
    val key: String,
    val url: String,
    var cards: MutableList<Card>,
    var currentIndex: Int,
    val sourceKey: String?,
    val hasMore: Boolean,
    val loadMoreEnabled: Boolean,
    val page: Int,
    val nextOffset: String? = null
)

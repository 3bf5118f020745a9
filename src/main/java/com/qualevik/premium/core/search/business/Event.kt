package com.qualevik.premium.core.search.business

/** What changed in the search history: a query added, a query removed, or the whole history cleared. */
enum class Event {
    EVENT_ADD,
    EVENT_REMOVE,
    EVENT_CLEAR
}

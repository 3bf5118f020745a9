package app.core

import com.qualevik.premium.core.search.business.Event

/** One change of the search history and its query; CLEAR carries no query. */
class SearchHistoryEvent(val event: Event, val query: String?)

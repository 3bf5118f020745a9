package com.qualevik.premium.feature.search.business.entity

/** The words the search page recommends before anything is typed, as the server sends them. */
data class SearchRecommendedWords(val defaultWords: List<String>? = null)

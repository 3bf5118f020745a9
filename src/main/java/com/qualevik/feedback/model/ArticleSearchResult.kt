package com.qualevik.feedback.model

/**
 * One page of help center search results; results is null when the server sends none.
 */
data class ArticleSearchResult(val results: List<Article>?)

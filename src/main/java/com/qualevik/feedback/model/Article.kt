package com.qualevik.feedback.model

/**
 * A help center article as the help center search returns it.
 */
data class Article(val id: Long, val title: String?, val body: String?)

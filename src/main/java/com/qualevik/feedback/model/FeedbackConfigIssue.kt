package com.qualevik.feedback.model

/**
 * One kind of problem the feedback form offers to pick from.
 */
class FeedbackConfigIssue(
    val title: String? = null
)

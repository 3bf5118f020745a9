package com.qualevik.feedback.model

/**
 * One kind of problem the feedback form offers to pick from, with the fields (sub-issues) that
 * picking it asks for.
 */
class FeedbackConfigIssue(
    val title: String? = null,
    val items: List<FeedbackConfigIssueItem>? = null
)

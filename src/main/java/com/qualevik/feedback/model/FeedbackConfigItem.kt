package com.qualevik.feedback.model

/**
 * One feedback config item, fetched by id and shown by FeedbackNavigator.showConfigItem: its title
 * and the issues the form offers to pick from.
 */
class FeedbackConfigItem(
    val id: String? = null,
    val title: String? = null,
    val issues: List<FeedbackConfigIssue>? = null
)

package com.qualevik.feedback.model

/**
 * One field of a feedback issue form: a free-text input when it has no options, else a select row
 * showing the chosen optionValue.
 */
class FeedbackConfigIssueItem(
    val title: String? = null,
    val required: Boolean = false,
    val options: List<String>? = null,
    var optionValue: String? = null
)

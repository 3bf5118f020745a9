package com.qualevik.feedback.model

/**
 * The feedback config that FeedbackApi fetches: the kinds of feedback the form offers, each named
 * by the id its full item is fetched with.
 */
class FeedbackConfig(val items: List<FeedbackConfigItem>? = null)

package com.qualevik.feedback.model

/**
 * The feedback config that FeedbackApi fetches; callers hand it on whole.
 */
class FeedbackConfig

package com.qualevik.feedback.model

/**
 * One feedback config item, fetched by id and shown by FeedbackNavigator.showConfigItem.
 */
class FeedbackConfigItem

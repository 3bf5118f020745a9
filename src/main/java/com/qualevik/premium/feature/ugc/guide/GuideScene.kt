package com.qualevik.premium.feature.ugc.guide

/** Where the user is when GuideManager is asked for a guide to show. */
sealed class GuideScene {
    /** The detail page of a topic was opened. */
    data class EnterTopicDetail(val topicId: String, val topicName: String) : GuideScene()
}

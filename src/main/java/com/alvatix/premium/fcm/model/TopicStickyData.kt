package com.alvatix.premium.fcm.model

import app.core.LinkageMessageData

/** A topic pinned by the editors, shown as a system notification. */
class TopicStickyData : PayloadExtraDataBase(), LinkageMessageData {
    var title: String? = null
    var content: String? = null
    var coverUrl: String? = null
    override var linkageMessageKey: String? = null

    companion object {
        /** The key that ties this push's notification to its message in the message center. */
        @JvmStatic
        fun getLinkageMessageKey(videoId: String?): String = "topic_sticky_$videoId"
    }
}

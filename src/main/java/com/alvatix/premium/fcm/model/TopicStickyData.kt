package com.alvatix.premium.fcm.model

import app.core.LinkageMessageData

/** A topic pinned by the editors, shown as a system notification. */
class TopicStickyData : PayloadExtraDataBase(), LinkageMessageData {
    var title: String? = null
    var content: String? = null
    var coverUrl: String? = null
    override var linkageMessageKey: String? = null
}

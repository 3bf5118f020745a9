package com.alvatix.premium.fcm.model

import app.core.LinkageMessageData

/** A message-center push: who sent it, its text and an avatar. */
open class BaseMessageData : PayloadExtraDataBase(), LinkageMessageData {
    var nickname: String? = null
    var content: String? = null
    var coverUrl: String? = null
    override var linkageMessageKey: String? = null
}

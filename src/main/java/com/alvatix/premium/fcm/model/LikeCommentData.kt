package com.alvatix.premium.fcm.model

import app.core.LinkageMessageData

/** Someone liked the user's comment. */
class LikeCommentData : PayloadExtraDataBase(), LinkageMessageData {
    var nickname: String? = null
    var content: String? = null
    var coverUrl: String? = null
    override var linkageMessageKey: String? = null
}

package com.alvatix.premium.fcm.model

import app.core.LinkageMessageData

/** Likes on the user's video: the latest names and the total. */
class LikeVideoData : PayloadExtraDataBase(), LinkageMessageData {
    var userNames: List<String>? = null
    var likeTotal: Long = 0
    var videoCover: String? = null
    override var linkageMessageKey: String? = null
}

package com.alvatix.premium.fcm.model

/** A content push: title, body, images and the screen it opens. */
open class NotificationData : PayloadExtraDataBase() {
    var title: String? = null
    var body: String? = null
    var icon: String? = null
    var coverUrl: String? = null
    var style: String? = null
    var shouldHeadUp: Boolean = false
}

package com.alvatix.premium.fcm.model

import app.core.LinkageMessageData

/** An official notification; the linkage key makes a later one replace the earlier. */
class OfficialNotificationData : NotificationData(), LinkageMessageData {
    override var linkageMessageKey: String? = null
    var actionAfterReturn: String? = null

    companion object {
        /** The key that ties this push's notification to its message in the message center. */
        @JvmStatic
        fun getLinkageMessageKey(text: String?): String = "official_$text"
    }
}

package com.alvatix.premium.fcm.model

import app.core.LinkageMessageData

/** An official notification; the linkage key makes a later one replace the earlier. */
class OfficialNotificationData : NotificationData(), LinkageMessageData {
    override var linkageMessageKey: String? = null
    var actionAfterReturn: String? = null
}

package com.alvatix.premium.fcm.model

/** An official notification; the linkage key makes a later one replace the earlier. */
class OfficialNotificationData : NotificationData() {
    var linkageMessageKey: String? = null
    var actionAfterReturn: String? = null
}

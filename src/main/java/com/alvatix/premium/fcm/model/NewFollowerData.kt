package com.alvatix.premium.fcm.model

/** New followers: the latest names and how many there are in all. */
class NewFollowerData : PayloadExtraDataBase() {
    var userNames: List<String>? = null
    var followerTotal: Long = 0
}

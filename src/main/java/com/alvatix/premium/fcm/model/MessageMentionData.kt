package com.alvatix.premium.fcm.model

class MessageMentionData : BaseMessageData()

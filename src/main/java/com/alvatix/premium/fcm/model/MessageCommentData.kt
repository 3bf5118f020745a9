package com.alvatix.premium.fcm.model

class MessageCommentData : BaseMessageData()

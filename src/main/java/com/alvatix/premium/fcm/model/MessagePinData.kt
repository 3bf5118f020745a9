package com.alvatix.premium.fcm.model

class MessagePinData : BaseMessageData()

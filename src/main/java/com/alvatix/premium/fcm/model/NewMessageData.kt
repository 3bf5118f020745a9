package com.alvatix.premium.fcm.model

class NewMessageData : BaseMessageData()

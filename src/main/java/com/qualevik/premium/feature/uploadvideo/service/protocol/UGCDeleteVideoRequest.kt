package com.qualevik.premium.feature.uploadvideo.service.protocol

/** Deletes one uploaded video: its upload key and the video id the server gave it. */
class UGCDeleteVideoRequest(val key: String, val videoId: String)

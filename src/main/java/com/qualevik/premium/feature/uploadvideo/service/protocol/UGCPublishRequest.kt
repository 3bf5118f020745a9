package com.qualevik.premium.feature.uploadvideo.service.protocol

/**
 * Publishes an uploaded video on the uploader service (UGCApi.publishVideo): the key the storage
 * server gave the file, the title, the picture size and the duration (milliseconds).
 */
class UGCPublishRequest(val key: String?, val title: String?, val width: Int, val height: Int, val duration: Long)

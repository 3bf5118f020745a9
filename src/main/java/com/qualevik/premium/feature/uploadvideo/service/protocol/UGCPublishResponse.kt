package com.qualevik.premium.feature.uploadvideo.service.protocol

/** The uploader service's answer to a publish: code 0 is success, with the new video's id. */
class UGCPublishResponse {
    var code: Int = 0
    var videoId: String? = null
}

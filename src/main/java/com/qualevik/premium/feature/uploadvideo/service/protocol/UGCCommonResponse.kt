package com.qualevik.premium.feature.uploadvideo.service.protocol

/** The uploader service's plain answer: code 0 is success, any other code an error with msg. */
class UGCCommonResponse {
    var code: Int = 0
    var msg: String? = null
}

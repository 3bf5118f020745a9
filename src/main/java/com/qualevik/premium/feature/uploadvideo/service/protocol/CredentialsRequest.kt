package com.qualevik.premium.feature.uploadvideo.service.protocol

/** Asks the uploader service for a signed upload form; type is the mime type of the file. */
class CredentialsRequest {
    var type: String? = null
}

package com.qualevik.feedback.model

/**
 * The help center's answer to a file upload: the token a feedback request attaches the file by.
 */
class UploadResponse(val upload: Upload? = null) {
    class Upload(val token: String? = null)
}

package app.core

/**
 * How one image upload of the feedback form ended: the image's URI and its token, null when the
 * upload failed or was cancelled.
 */
data class UploadResult(val uri: String, val token: String?)

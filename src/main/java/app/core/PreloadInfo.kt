package app.core

/** How far a video was preloaded: url parsed, bytes cached against the target, and its quality. */
class PreloadInfo(
    private val urlParsed: Boolean,
    private val bufferedSize: Long,
    private val targetBufferedSize: Long,
    private val videoLength: Long,
    private val videoDuration: Long,
    private val preloadQuality: String?
) {
    fun isUrlParsed(): Boolean = urlParsed

    fun getBufferedSize(): Long = bufferedSize

    fun getTargetBufferedSize(): Long = targetBufferedSize

    fun hasBufferedTargetSize(): Boolean = targetBufferedSize in 1..bufferedSize

    fun getVideoLength(): Long = videoLength

    /** Seconds. */
    fun getVideoDuration(): Long = videoDuration

    fun getPreloadQuality(): String? = preloadQuality
}

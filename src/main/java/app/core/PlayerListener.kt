package app.core

/**
 * 监听器
 */
interface PlayerListener {

    /**
     * 开始播放
     */
    fun onPlayStart() {}

    /**
     * 结束播放
     */
    fun onPlayEnd()

    /**
     * 错误信息
     */
    fun onError(e: Exception)


    /**
     * 播放完成
     */
    fun onCompletion()

    /**
     * Unlike onPlayStart, onQualityChanged and onSeek, this has no default body, so every
     * implementer must override it.
     */
    fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int)

    /**
     * 清晰度变化
     */
    fun onQualityChanged(from: VideoQuality?, newQuality: VideoQuality) {}

    /**
     * Video Size changed
     *
     * @param width  The source video size width
     * @param height The source video size height
     */
    fun onVideoSizeChanged(width: Int, height: Int)

    /**
     * 拖动进度
     */
    fun onSeek(position: Long, fromUser: Boolean) {}

    /**
     * 播放进度
     */
    fun onProgress(position: Long, duration: Long)
}

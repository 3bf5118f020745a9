package app.core

import com.alvatix.exoplayer.impl.FormatBufferSize
import com.alvatix.exoplayer.impl.VideoDetailInfo
import com.qualevik.repository.video.entities.Format
import com.qualevik.repository.video.entities.VideoInfo

/** The figures a video's preload caches by. */
object MediaCacheUtil {

    /** The video's duration in milliseconds, as its details give it; 0 when unknown. */
    fun getDuration(video: VideoDetailInfo, videoInfo: VideoInfo): Long = video.durationMillis ?: 0L

    /** The most bytes read to cache the player's buffer duration of format. */
    fun getMaxRange(format: Format, duration: Long, remoteSwitch: FlagStore, playerLoadControl: PlayerLoadControl): Long =
        FormatBufferSize.getTargetBufferBytes(format, duration, playerLoadControl.bufferDurationMs)
}

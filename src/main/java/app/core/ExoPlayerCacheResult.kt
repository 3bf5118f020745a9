/*
 * Holds one preload outcome: the cached bytes, the elapsed milliseconds, and the video, info and
 * format involved.
 */
package app.core

import com.qualevik.repository.video.entities.Format
import com.qualevik.repository.video.entities.VideoInfo
import com.alvatix.exoplayer.impl.VideoDetailInfo

internal data class ExoPlayerCacheResult(
  val cachedBytes: Long,
  val cacheElapse: Long,
  val video: VideoDetailInfo,
  val videoInfo: VideoInfo,
  val preloadFormat: Format,
)

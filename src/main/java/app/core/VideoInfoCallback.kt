/*
 * Receives a video's detail info together with its id and duration.
 */
package app.core

import com.alvatix.exoplayer.impl.VideoDetailInfo

interface VideoInfoCallback {
    fun onVideoInfo(info: VideoDetailInfo, id: Long, duration: Long)
}

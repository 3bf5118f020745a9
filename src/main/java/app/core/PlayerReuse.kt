package app.core

import com.alvatix.exoplayer.impl.VideoPlayInfo
import com.alvatix.playerv2.player.IPlayer
import com.google.android.exoplayer2.Player

// The current player is kept only for the video it holds, not yet started, whose playback doesn't
// need recording.
internal fun shouldReuseCurrentPlayer(info: VideoPlayInfo, player: IPlayer?): Boolean =
    !info.hasStarted &&
        player != null &&
        player.getPlaybackState() != Player.STATE_IDLE &&
        player.currentPlayInfo()?.videoUrl == info.videoUrl &&
        !info.needRecordPlay()

/**
 * Either flag means the play must be recorded, which also blocks player reuse.
 */
fun VideoPlayInfo.needRecordPlay(): Boolean = isRecordRequired || isRecordForced

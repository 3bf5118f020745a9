package app.core

import android.content.Context
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector
import com.alvatix.premium.log.ReportPropertyBuilder

/**
 * Builds the player's renderers from the remote options, and reports renderer failures with the
 * video they happened on. With [ExoConfig.OPTION_ITERATE_MEDIA_CODEC] decoders come from
 * [codecSelector], which moves on to the next decoder after one fails.
 */
class PlayStatsReporter(
    context: Context,
    extensionRendererMode: Int,
    codecSelector: MediaCodecSelector,
    rendererOption: Int
) : DefaultRenderersFactory(context) {

    var videoId: String? = null

    init {
        setExtensionRendererMode(extensionRendererMode)
        if (rendererOption and ExoConfig.OPTION_ITERATE_MEDIA_CODEC != 0) {
            setMediaCodecSelector(codecSelector)
            setEnableDecoderFallback(true)
        }
    }

    fun reportIllegalArgument(cause: Throwable?, videoId: String?) {
        ReportPropertyBuilder()
            .setEventName("VideoPlay")
            .setAction("online_playback.illegal_argument")
            .setProperty("content_id", videoId ?: this.videoId)
            .setProperty("cause", "${cause?.javaClass?.simpleName}:${cause?.message}")
            .reportEvent()
    }
}

/*
 * Picks the H.264 stream for a video by running the shared getClosestFormat with the H.264 format
 * list and type code, then logs the result. CodecSelectorManager calls it after the H.265 selector
 * returns nothing, or first when H.265 is off. A null result sends the manager on to formats[0].
 */
package app.core

import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.qualevik.repository.video.entities.Format
import com.qualevik.repository.video.entities.VideoInfo
import com.alvatix.playerv2.player.codec.CodecFormat
import com.alvatix.playerv2.player.codec.CodecInfo
import com.alvatix.util.ProductionEnv

class H264CodecFormatSelector : CodecFormatSelector() {
    fun selectH264Format(
        videoInfo: VideoInfo,
        bandwidthMeter: BandwidthMeter,
        codecInfo: CodecInfo,
        selectByBitrate: Boolean,
        selectByMediaCodec: Boolean
    ): Format? {
        // 0 对应 H.264
        val codecFormatType = 0
        val codecFormats = CodecFormat.h264Formats()
        val closestFormat =
            getClosestFormat(
                videoInfo,
                bandwidthMeter,
                codecInfo,
                codecFormatType,
                codecFormats,
                selectByBitrate,
                selectByMediaCodec
            )
        // A null result is logged as well, so a failed pick still shows up in debug output.
        ProductionEnv.debugLog(TAG, "getClosestFormat H264 closestFormat: $closestFormat")
        return closestFormat
    }

    companion object {
        private const val TAG = "H264CodecFormatSelector"
    }
}

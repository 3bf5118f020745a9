/*
 * Picks the H.265 stream for a video by running the shared getClosestFormat with the H.265 format
 * list and type code, then logs the result. CodecSelectorManager calls it first, and only when
 * isH265Enabled is true. A null result makes the manager try the H.264 selector next.
 */
package app.core

import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.qualevik.repository.video.entities.Format
import com.qualevik.repository.video.entities.VideoInfo
import com.alvatix.playerv2.player.codec.CodecFormat
import com.alvatix.playerv2.player.codec.CodecInfo
import com.alvatix.util.ProductionEnv

class H265CodecFormatSelector : CodecFormatSelector() {
    fun selectH265Format(
        videoInfo: VideoInfo,
        bandwidthMeter: BandwidthMeter,
        codecInfo: CodecInfo,
        selectByBitrate: Boolean,
        selectByMediaCodec: Boolean
    ): Format? {
        // 1 对应 H.265
        val codecFormatType = 1
        val codecFormats = CodecFormat.h265Formats()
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
        ProductionEnv.debugLog(TAG, "getClosestFormat H265 closestFormat: $closestFormat")
        return closestFormat
    }

    companion object {
        private const val TAG = "H265CodecFormatSelector"
    }
}

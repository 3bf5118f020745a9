package app.core

import android.media.MediaCodecList
import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.qualevik.repository.video.entities.Format
import com.qualevik.repository.video.entities.VideoInfo
import com.alvatix.playerv2.player.codec.CodecFormat
import com.alvatix.playerv2.player.codec.CodecInfo

/** Picks, among a video's formats of one codec, the one that best fits bandwidth and decoder. */
open class CodecFormatSelector {

    /**
     * Keeps the video formats of [codecFormatType] whose alias is on [codecFormats] (or that give
     * their own height and bitrate); with [selectByMediaCodec] only those a listed decoder can
     * play at their size. With
     * [selectByBitrate] the best rung whose bitrate fits the measured bandwidth times
     * [CodecInfo.bandwidthFraction] wins (the lowest when none fits); otherwise the rung nearest
     * the default. Null when no format of the codec is left.
     */
    protected fun getClosestFormat(
        videoInfo: VideoInfo,
        bandwidthMeter: BandwidthMeter,
        codecInfo: CodecInfo,
        codecFormatType: Int,
        codecFormats: List<CodecFormat>,
        selectByBitrate: Boolean,
        selectByMediaCodec: Boolean
    ): Format? {
        val ladder = codecFormats.filter { it.codec == codecFormatType }
        val candidates = (videoInfo.formats ?: emptyList()).mapNotNull { format ->
            if (!format.isVideo() || format.isH265() != (codecFormatType == CodecFormat.H265)) {
                return@mapNotNull null
            }
            val rung = codecInfo.formats.firstOrNull { it.codec == codecFormatType && it.alias.equals(format.alias, true) }
                ?: ladder.firstOrNull { it.alias.equals(format.alias, true) }
                ?: format.takeIf { it.height > 0 && it.bitrate > 0 }
                    ?.let { CodecFormat(it.alias ?: "", it.height, it.bitrate, codecFormatType) }
                ?: return@mapNotNull null
            if (selectByMediaCodec && !isDecodable(format, rung, codecFormatType)) null else format to rung
        }.sortedBy { it.second.recommendBitrate }
        if (candidates.isEmpty()) {
            return null
        }
        if (selectByBitrate) {
            val budget = (bandwidthMeter.bitrateEstimate * codecInfo.bandwidthFraction).toLong()
            return (candidates.lastOrNull { bitrateOf(it) <= budget } ?: candidates.first()).first
        }
        val target = CodecFormat.default.height
        return candidates.minByOrNull { Math.abs(it.second.height - target) }!!.first
    }

    private fun bitrateOf(candidate: Pair<Format, CodecFormat>): Long =
        if (candidate.first.bitrate > 0) candidate.first.bitrate else candidate.second.recommendBitrate

    private fun isDecodable(format: Format, rung: CodecFormat, codecFormatType: Int): Boolean {
        val mime = if (codecFormatType == CodecFormat.H265) "video/hevc" else "video/avc"
        val height = if (format.height > 0) format.height else rung.height
        // A 16:9 width made even, as decoders align sizes to 2 (480 gives 852: 853 was refused).
        val width = if (format.width > 0) format.width else height * 16 / 9 and -2
        return try {
            val decoders = MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos.filter { info ->
                !info.isEncoder && info.supportedTypes.any { it.equals(mime, true) }
            }
            // A device that lists no decoder for the type gives nothing to judge by.
            decoders.isEmpty() || decoders.any { info ->
                info.getCapabilitiesForType(mime).videoCapabilities
                    ?.let { it.isSizeSupported(width, height) || it.isSizeSupported(height, width) } == true
            }
        } catch (e: RuntimeException) {
            true
        }
    }
}

/*
 * Picks one decoder per MIME type for ExoPlayer and can move to the next decoder in the device
 * list when a caller asks. ExoPlayer calls getDecoderInfos as the MediaCodecSelector. That call
 * goes through getMediaCodecInfo, which queries MediaCodecUtil, records the list and MIME type,
 * and picks the entry at the current AVC or HEVC counter. tryNextCodec advances the counter that
 * matches the type recorded by the most recent query, so it must follow a getMediaCodecInfo call
 * for the intended type.
 */
package app.core

import android.os.Build
import android.text.TextUtils
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.alvatix.playerv2.exception.PlaybackException
import com.alvatix.util.ProductionEnv

object CodecDecoderSelector : MediaCodecSelector {

    /**
     * MIME type of the most recent query; tryNextCodec reads it to choose which counter to
     * advance.
     */
    private var mimeType: String? = null

    /**
     * Both counters only grow and are not reset in this object; getMediaCodecInfo takes them
     * modulo the list size, so repeated advances wrap back to the first decoder.
     */
    @Volatile
    private var avcCodecIndex = 0

    @Volatile
    private var hevcCodecIndex = 0

    /**
     * Last list returned by the query, kept so getDebugInfo can describe each decoder in it.
     */
    private var decoderInfos: List<MediaCodecInfo>? = null

    /**
     * Advances the counter for the MIME type of the last getMediaCodecInfo call. The next query for
     * that type then returns the following decoder. Any type other than HEVC, including an
     * unrecognized one, advances the AVC counter.
     */
    fun tryNextCodec() {
        if (isHevcMimeType(mimeType)) {
            hevcCodecIndex++
        } else {
            avcCodecIndex++
        }
        ProductionEnv.throwExceptForDebugging(PlaybackException("Try next codec : ${getDebugInfo()}"))
    }

    /** The decoder chosen for each type, as the renderers ask for it. */
    override fun getDecoderInfos(mimeType: String, requiresSecureDecoder: Boolean, requiresTunnelingDecoder: Boolean): List<MediaCodecInfo> {
        // listOfNotNull turns a missing decoder into an empty list, and the tunneling flag is not
        // passed on.
        return listOfNotNull(getMediaCodecInfo(mimeType, requiresSecureDecoder))
    }

    fun getMediaCodecInfo(mimeType: String?, secure: Boolean): MediaCodecInfo? {
        val decoderInfos = queryMediaCodecInfoList(mimeType, secure)
        this.decoderInfos = decoderInfos
        this.mimeType = mimeType
        if (decoderInfos.isNullOrEmpty()) {
            return null
        }
        val index = if (isHevcMimeType(mimeType)) {
            hevcCodecIndex
        } else {
            avcCodecIndex
        }
        // Example: three HEVC decoders and hevcCodecIndex 4 give 4 % 3 = 1, so the second decoder
        // is returned.
        return decoderInfos[index % decoderInfos.size]
    }

    private fun isHevcMimeType(mimeType: String?): Boolean {
        // Only exact matches of the two strings count; any other value, null included, goes to the
        // debug hook and is then treated as AVC by the callers.
        val isHevc = TextUtils.equals("video/hevc", mimeType)
        val isAvc = TextUtils.equals("video/avc", mimeType)
        if (!isAvc && !isHevc) {
            ProductionEnv.throwExceptForDebugging(PlaybackException("Unrecognized mimeType: $mimeType"))
        }
        return isHevc
    }

    fun getMediaCodecInfoList(mimeType: String?): List<MediaCodecInfo>? {
        return queryMediaCodecInfoList(mimeType, false)
    }

    private fun queryMediaCodecInfoList(mimeType: String?, secure: Boolean): List<MediaCodecInfo>? {
        try {
            // Any failure is passed to the debug hook and becomes null, which getMediaCodecInfo
            // treats as no decoder.
            return MediaCodecUtil.getDecoderInfos(mimeType ?: "", secure, false)
        } catch (throwable: Throwable) {
            ProductionEnv.throwExceptForDebugging(PlaybackException("getMediaCodecInfoList failed: $mimeType $secure", throwable))
        }
        return null
    }

    fun getDebugInfo(): String {
        val sb = StringBuilder()

        sb.append(" current codecIndex $avcCodecIndex  ${hevcCodecIndex}, mime: $mimeType, size: ${decoderInfos?.size}")
        // 逐个输出当前解码器列表的能力信息
        decoderInfos?.let { decoders ->
            for (decoder in decoders) {
                sb.append("\n name : ${decoder.name}, ")
                // videoCapabilities is read only on API 21 and above, so older devices list
                // decoder names alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    sb.append(" capabilities ${decoder.capabilities?.videoCapabilities?.bitrateRange} ")
                    sb.append(" height align ${decoder.capabilities?.videoCapabilities?.heightAlignment} ")
                    sb.append(" width align ${decoder.capabilities?.videoCapabilities?.widthAlignment} ")
                    sb.append(" supported frameRates ${decoder.capabilities?.videoCapabilities?.supportedFrameRates} ")
                    sb.append(" support heights ${decoder.capabilities?.videoCapabilities?.supportedHeights} ")
                    sb.append(" support widths ${decoder.capabilities?.videoCapabilities?.supportedWidths} ")
                }
            }
        }
        return sb.toString()
    }
}

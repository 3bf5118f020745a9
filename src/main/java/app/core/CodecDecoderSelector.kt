package app.core

import android.os.Build
import android.text.TextUtils
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.alvatix.playerv2.exception.PlaybackException
import com.alvatix.util.ProductionEnv

/**
 * Keeps a separate retry counter for HEVC and for everything else, so a failed HEVC decoder does
 * not shift which AVC decoder is chosen.
 */
object CodecDecoderSelector : DecoderInfoProvider {

    private var mimeType: String? = null

    @Volatile
    private var avcCodecIndex = 0

    @Volatile
    private var hevcCodecIndex = 0

    private var decoderInfos: List<DecoderInfo>? = null

    /**
     * Advances the counter for the MIME type of the last getDecoderInfo call. The next query for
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

    override fun getDefaultDecoderInfo(): DecoderInfo? {
        return MediaCodecUtil.ˊ()
    }

    override fun getDecoderInfo(mimeType: String?, secure: Boolean): DecoderInfo? {
        val decoderInfos = queryDecoderInfoList(mimeType, secure)
        // The list and MIME type are stored even when the list is null or empty, so tryNextCodec
        // and getDebugInfo always refer to the latest query.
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
        // The counter is never reset and wraps around the list. With 3 decoders and index 4, entry
        // 1 is returned, so retries cycle back to the first decoder.
        return decoderInfos[index % decoderInfos.size]
    }

    private fun isHevcMimeType(mimeType: String?): Boolean {
        val isHevc = TextUtils.equals("video/hevc", mimeType)
        val isAvc = TextUtils.equals("video/avc", mimeType)
        if (!isAvc && !isHevc) {
            ProductionEnv.throwExceptForDebugging(PlaybackException("Unrecognized mimeType: $mimeType"))
        }
        return isHevc
    }

    fun getDecoderInfoList(mimeType: String?): List<DecoderInfo>? {
        return queryDecoderInfoList(mimeType, false)
    }

    private fun queryDecoderInfoList(mimeType: String?, secure: Boolean): List<DecoderInfo>? {
        try {
            // Any failure is passed to the debug hook and becomes null, which getDecoderInfo
            // treats as no decoder.
            return MediaCodecUtil.ˋ(mimeType, secure)
        } catch (throwable: Throwable) {
            ProductionEnv.throwExceptForDebugging(PlaybackException("getDecoderInfoList failed: $mimeType $secure", throwable))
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
                // Codec capabilities are read only on API 21 and above.
                if (Build.VERSION.SDK_INT >= 21) {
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

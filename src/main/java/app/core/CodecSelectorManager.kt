/*
 * Chooses which stream Format to play for a video, preferring H.265 when the device and remote
 * switch allow it, then H.264, then the first listed format. init must run first. It loads the
 * codec tuning object from remote config, builds the H265Detector and reads the two selection
 * switches. Before init, codecInfo is the default and isH265Enabled is false because h265Support
 * is null. selectFormat passes the same codecInfo and switches to both per-codec selectors, which
 * share getClosestFormat from their base class.
 */
package app.core

import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.qualevik.repository.video.entities.Format
import com.qualevik.repository.video.entities.VideoInfo
import com.alvatix.playerv2.player.codec.CodecFormat
import com.alvatix.playerv2.player.codec.CodecInfo
import com.alvatix.util.ProductionEnv

/**
 * 管理 H.264 / H.265 格式选择的统一入口。
 */
object CodecSelectorManager {

    private var h265Support: H265Support? = null

    private var localConfig: ConfigStore? = null

    /** 默认 CodecInfo */
    private val DEFAULT_CODEC_INFO = CodecInfo(
        0.8f,
        CodecFormat.defaultFormats() + CodecFormat.extraDefaultFormats()
    )

    private var codecInfo: CodecInfo = DEFAULT_CODEC_INFO

    private val h264Selector = H264CodecFormatSelector()
    private val h265Selector = H265CodecFormatSelector()

    /** 是否启用按码率优选 */
    private var selectByBitrate = false

    /** 是否启用 MediaCodec 能力过滤 */
    private var selectByMediaCodec = false

    /**
     * 初始化所有配置与开关。
     */
    fun init(
        remoteConfig: RemoteConfigReader,
        remoteSwitch: FlagStore,
        localConfig: ConfigStore
    ) {
        // A missing remote object leaves the built-in default in place.
        codecInfo = remoteConfig.getObject(
            "KEY_CODEC_CONFIG_INFO",
            CodecInfo::class.java
        ) ?: DEFAULT_CODEC_INFO

        this.localConfig = localConfig

        // The H.265 switch defaults to on, but the detector still needs a positive device probe
        // before isH265Supported returns true.
        val enableH265 = remoteSwitch.getBoolean("KEY_ENABLE_H265", true)
        h265Support = H265Detector(remoteConfig, enableH265, localConfig)

        selectByBitrate = remoteSwitch.getBoolean("KEY_ENABLE_SELECT_FORMAT_VIA_BITRATE", true)
        selectByMediaCodec = remoteSwitch.getBoolean("KEY_ENABLE_SELECT_FORMAT_VIA_MEDIA_CODEC", true)
    }

    /**
     * @return 当前设备/开关是否真正支持 H.265
     */
    val isH265Enabled: Boolean
        get() = h265Support?.isH265Supported() == true

    /**
     * 对给定 [videoInfo] 和当前 [bandwidthMeter] 统计，选取最佳 [Format]。
     * 优先级：H.265 → H.264 → formats[0] 兜底。
     */
    fun selectFormat(
        videoInfo: VideoInfo,
        bandwidthMeter: BandwidthMeter
    ): Format? {
        val formats = videoInfo.formats
        // A null or empty list yields null without trying either selector.
        if (formats.isNullOrEmpty()) return null

        // 1. 必须确保有 H.265 且开关打开
        var format: Format? = null
        if (isH265Enabled) {
            format = h265Selector.selectH265Format(
                videoInfo,
                bandwidthMeter,
                codecInfo,
                selectByBitrate,
                selectByMediaCodec
            )
        }

        // 2. 回退到 H.264
        if (format == null) {
            format = h264Selector.selectH264Format(
                videoInfo,
                bandwidthMeter,
                codecInfo,
                selectByBitrate,
                selectByMediaCodec
            )
        }

        // 3. 最终兜底：取第一个 format
        if (format == null) {
            format = formats[0]
            // A single format is used without a report; with two or more, reaching this fallback
            // is reported along with every format listed.
            if (formats.size > 1) {
                val debug = StringBuilder().apply {
                    formats.forEach { append("format: $it |") }
                }
                ProductionEnv.throwExceptForDebugging(
                    RuntimeException(
                        "Could not find any format! Use formats[0]," +
                                "${formats.size}, $debug"
                    )
                )
            }
        }

        return format
    }

}

package com.alvatix.playerv2.player.codec

/**
 * One rung of the quality ladder: the alias the server gives a format (e.g. "480P"), its height,
 * the bitrate it needs, and its codec (0 H.264, 1 H.265).
 */
data class CodecFormat(
    val alias: String,
    val height: Int,
    val recommendBitrate: Long,
    val codec: Int = H264
) {
    companion object {
        const val H264 = 0
        const val H265 = 1

        /** The rung a fresh bandwidth estimate starts from. */
        val default = CodecFormat("480P", 480, 1_000_000L)

        @JvmStatic
        fun h264Formats(): List<CodecFormat> = listOf(
            CodecFormat("240P", 240, 400_000L),
            CodecFormat("360P", 360, 700_000L),
            default,
            CodecFormat("720P", 720, 2_500_000L),
            CodecFormat("1080P", 1080, 4_500_000L)
        )

        @JvmStatic
        fun h265Formats(): List<CodecFormat> = listOf(
            CodecFormat("240P", 240, 250_000L, H265),
            CodecFormat("360P", 360, 450_000L, H265),
            CodecFormat("480P", 480, 650_000L, H265),
            CodecFormat("720P", 720, 1_600_000L, H265),
            CodecFormat("1080P", 1080, 3_000_000L, H265)
        )

        @JvmStatic
        fun defaultFormats(): List<CodecFormat> = h264Formats()

        @JvmStatic
        fun extraDefaultFormats(): List<CodecFormat> = h265Formats()
    }
}

package com.alvatix.playerv2.player.codec

/**
 * Remote codec settings: the share of the measured bandwidth a stream may use, and the known
 * quality ladder of both codecs.
 */
data class CodecInfo(
    val bandwidthFraction: Float,
    val formats: List<CodecFormat>
)

package com.qualevik.premium.feature.ugc.bussiness

/**
 * Limits and encoder settings of a video work, read from remote config (see CodecConfigs). Durations
 * named MicroSeconds are in microseconds, the others in milliseconds.
 */
data class PUGCCodecConfig(
    val minDurationMillis: Int,
    val trimMinDurationMicroSeconds: Long,
    val trimMaxDurationMicroSeconds: Long,
    val selectMinDurationMicroSeconds: Long,
    val selectMaxDurationMicroSeconds: Long,
    val imageDurationSeconds: Int,
    val videoBitrate: Int,
    val videoFrameRate: Int,
    val minTranscodeBitrate: Int,
    val keyFrameInterval: Int,
    val videoHeight: Int,
    val audioChannelCount: Int,
    val audioQuality: Int,
    val audioSampleRate: Int,
    val minVideoHeight: Int,
    val maxUploadDurationMillis: Int
)

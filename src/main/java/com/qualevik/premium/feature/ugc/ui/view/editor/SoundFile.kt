package com.qualevik.premium.feature.ugc.ui.view.editor

/**
 * A decoded audio track as MusicWaveView draws it: one gain value per frame of samplesPerFrame
 * samples at sampleRate, and the track length in microseconds.
 */
class SoundFile(
    val sampleRate: Int,
    val samplesPerFrame: Int,
    val lengthMicros: Long,
    val frameGains: IntArray
) {
    val frameCount: Int
        get() = frameGains.size
}

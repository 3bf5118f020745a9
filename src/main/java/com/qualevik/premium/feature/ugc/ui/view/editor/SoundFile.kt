/*
 * Turns an audio file into a waveform summary for drawing. create pulls the first audio track with
 * MediaExtractor, feeds it through a MediaCodec decoder and reads the output as 16-bit
 * little-endian samples, grouping every 1024 sample frames into one gain value. The resulting
 * instance holds only those gains, the sample rate, the frame size and the length derived from the
 * sample count; extractor and codec are released before create returns.
 */
package com.qualevik.premium.feature.ugc.ui.view.editor

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import java.nio.ByteOrder
import kotlin.math.abs
import kotlin.math.sqrt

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

    companion object {
        /**
         * Sample frames per gain: a 44,100 Hz track of one second gives 43 full frames plus a
         * final partial one, so 44 gains.
         */
        private const val SAMPLES_PER_FRAME = 1024

        /**
         * Decodes the file's first audio track (MediaExtractor, MediaCodec) to 16-bit samples; a
         * frame's gain is the root of its loudest sample (the channels averaged). Null when the
         * file has no audio track or can't be decoded.
         */
        @JvmStatic
        fun create(path: String): SoundFile? {
            val extractor = MediaExtractor()
            var codec: MediaCodec? = null
            try {
                extractor.setDataSource(path)
                val track = (0 until extractor.trackCount).firstOrNull {
                    extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
                } ?: return null
                val format = extractor.getTrackFormat(track)
                extractor.selectTrack(track)
                // The decoder is stored in codec as soon as it exists, so finally releases it even
                // if configure or start throws.
                val decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)!!)
                codec = decoder
                decoder.configure(format, null, null, 0)
                decoder.start()
                val channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                val gains = ArrayList<Int>()
                var frameMax = 0
                var frameSamples = 0
                var samples = 0L
                var inputDone = false
                val info = MediaCodec.BufferInfo()
                while (true) {
                    if (!inputDone) {
                        // Input is fed only until end of stream; each wait is bounded at 10 ms,
                        // after which the loop goes on to read output.
                        val input = decoder.dequeueInputBuffer(10_000)
                        if (input >= 0) {
                            val size = extractor.readSampleData(decoder.getInputBuffer(input)!!, 0)
                            // readSampleData returns a negative size at the end, which sends an
                            // empty buffer flagged as end of stream.
                            inputDone = size < 0
                            decoder.queueInputBuffer(input, 0, maxOf(size, 0), maxOf(extractor.sampleTime, 0L),
                                if (inputDone) MediaCodec.BUFFER_FLAG_END_OF_STREAM else 0)
                            extractor.advance()
                        }
                    }
                    val output = decoder.dequeueOutputBuffer(info, 10_000)
                    // Negative results such as a timeout or a format change carry no samples, so
                    // the loop simply polls again.
                    if (output < 0) {
                        continue
                    }
                    val buffer = decoder.getOutputBuffer(output)!!
                    buffer.position(info.offset)
                    buffer.limit(info.offset + info.size)
                    val pcm = buffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
                    // One pass per sample frame: the channels' absolute values are averaged and
                    // the frame's running maximum kept.
                    while (pcm.remaining() >= channels) {
                        var sum = 0
                        repeat(channels) { sum += abs(pcm.get().toInt()) }
                        frameMax = maxOf(frameMax, sum / channels)
                        samples++
                        if (++frameSamples == SAMPLES_PER_FRAME) {
                            // The gain is the root of the loudest averaged sample, so a peak of
                            // 10,000 gives 100.
                            gains.add(sqrt(frameMax.toDouble()).toInt())
                            frameMax = 0
                            frameSamples = 0
                        }
                    }
                    decoder.releaseOutputBuffer(output, false)
                    if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                        break
                    }
                }
                // A partial last frame still gets a gain, so no sound at the end is lost.
                if (frameSamples > 0) {
                    gains.add(sqrt(frameMax.toDouble()).toInt())
                }
                val rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                // samples counts sample frames, so 88,200 frames at 44,100 Hz give 2,000,000 µs; a
                // zero rate throws here and ends in the catch.
                return SoundFile(rate, SAMPLES_PER_FRAME, samples * 1_000_000 / rate, gains.toIntArray())
            } catch (e: Exception) {
                // Any failure, including a missing key in the format, gives null instead of a
                // partial result.
                return null
            } finally {
                codec?.release()
                extractor.release()
            }
        }
    }
}

package com.alvatix.exoplayer.impl

import com.google.android.exoplayer2.C
import com.qualevik.repository.video.entities.Format

/** How many bytes of a stream play for a given time. */
object FormatBufferSize {

    /**
     * The bytes of format that play in bufferMs, from its size over the video's duration (ms), or
     * else from its bitrate; C.LENGTH_UNSET (the whole stream) when neither is known.
     */
    @JvmStatic
    fun getTargetBufferBytes(format: Format, duration: Long, bufferMs: Long): Long = when {
        format.size > 0 && duration > 0 -> minOf(format.size, format.size * bufferMs / duration)
        format.bitrate > 0 -> format.bitrate * bufferMs / 8000
        else -> C.LENGTH_UNSET.toLong()
    }
}

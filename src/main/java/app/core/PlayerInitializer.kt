/*
 * Warms the decoder info cache for H.264 and H.265 once per process. A synchronized flag makes
 * concurrent first calls do the work once.
 */
package app.core

import android.content.Context
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.upstream.DataSource
import com.alvatix.util.ProductionEnv

/** One-time set-up before the first video loads: fills the decoder list the codec choice reads. */
object PlayerInitializer {

    @Volatile
    private var initialized = false

    @Synchronized
    fun initialize(context: Context, dataSourceFactory: DataSource.Factory) {
        if (initialized) {
            return
        }
        // The flag is set before the warm-up, so a failed warm-up is never retried.
        initialized = true
        for (mime in arrayOf("video/avc", "video/hevc")) {
            try {
                MediaCodecUtil.warmDecoderInfoCache(mime, false, false)
            } catch (e: RuntimeException) {
                ProductionEnv.printStacktrace(e)
            }
        }
    }
}

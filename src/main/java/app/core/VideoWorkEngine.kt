/*
 * Describes the operations on video work built around an NvsStreamingContext, from single-frame
 * grabs to transcoding and export, where export results come through ExportCallback rather than a
 * return value.
 */
package app.core

import android.graphics.Bitmap
import androidx.annotation.MainThread
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.qualevik.premium.feature.ugc.bussiness.PUGCCodecConfig
import com.qualevik.premium.feature.ugc.bussiness.exception.CodecException
import com.qualevik.premium.feature.ugc.data.VideoWorkData
import kotlin.jvm.Throws

interface VideoWorkEngine {
    val streamingContext: NvsStreamingContext
    fun getFrameBitmap(timeline: NvsTimeline, frameTimeUs: Long): Bitmap?
    
    fun isBusy(): Boolean

    @Throws(CodecException::class)
    @MainThread
    fun transcodeWork(data: VideoWorkData, codecConfig: PUGCCodecConfig): VideoWorkData

    /**
     * The Boolean reports whether the export began, while progress, success and failure reach the
     * callback.
     */
    @MainThread
    fun startExport(data: VideoWorkData, codecConfig: PUGCCodecConfig, callback: ExportCallback): Boolean

    @MainThread
    fun releaseWork(data: VideoWorkData)
}

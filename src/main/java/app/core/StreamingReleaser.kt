package app.core

import android.content.Context
import android.graphics.Bitmap
import com.meicam.sdk.NvsRational
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.qualevik.premium.feature.ugc.bussiness.PUGCCodecConfig
import com.qualevik.premium.feature.ugc.bussiness.exception.CodecException
import com.qualevik.premium.feature.ugc.data.VideoWorkData
import java.io.File

/**
 * The video engine of the work shop on the Meishe streaming context. The stand-in SDK encodes no
 * video, so a work exports only when its timeline is one whole video file, which then is the
 * exported video; any other edit fails with a CodecException.
 */
class StreamingReleaser(private val context: Context) : VideoWorkEngine {

    override val streamingContext: NvsStreamingContext
        get() = NvsStreamingContext.getInstance()

    override fun getFrameBitmap(timeline: NvsTimeline, frameTimeUs: Long): Bitmap? =
        streamingContext.grabImageFromTimeline(timeline, frameTimeUs, NvsRational(1, 1))

    override fun isBusy(): Boolean {
        val state = streamingContext.streamingEngineState
        return state == NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTURERECORDING ||
            state == NvsStreamingContext.STREAMING_ENGINE_STATE_COMPILE
    }

    override fun transcodeWork(data: VideoWorkData, codecConfig: PUGCCodecConfig): VideoWorkData {
        val timeline = data.timeline ?: throw CodecException("The work has no timeline")
        val clip = timeline.clips.singleOrNull() ?: throw CodecException("Only one whole video exports")
        val info = streamingContext.getAVFileInfo(clip.path)
            ?: throw CodecException("Can't read ${clip.path}")
        if (clip.trimIn != 0L || clip.trimOut < info.duration || timeline.captions.isNotEmpty()) {
            throw CodecException("Only one whole video exports")
        }
        data.videoPath = clip.path
        data.exportWidth = info.width
        data.exportHeight = info.height
        data.exportDuration = info.duration / 1000
        data.exportFileSize = File(clip.path).length()
        data.exportBitrate = if (data.exportDuration > 0) data.exportFileSize * 8_000 / data.exportDuration else 0
        return data
    }

    override fun startExport(data: VideoWorkData, codecConfig: PUGCCodecConfig, callback: ExportCallback): Boolean {
        if (isBusy()) {
            return false
        }
        try {
            callback.onSuccess(transcodeWork(data, codecConfig))
        } catch (e: CodecException) {
            callback.onFailure(data, e)
        }
        return true
    }

    override fun releaseWork(data: VideoWorkData) {
        releaseContext(streamingContext, data.timeline)
    }

    companion object {
        /** Stops what the context does and drops the timeline, if one is given. */
        @JvmStatic
        @JvmOverloads
        fun releaseContext(streamingContext: NvsStreamingContext, timeline: NvsTimeline? = null) {
            streamingContext.stop()
            if (timeline != null) {
                streamingContext.removeTimeline(timeline)
            }
        }

        /** A timeline of one whole media file, or null when it can't be read. */
        @JvmStatic
        fun createTimeline(streamingContext: NvsStreamingContext, filePath: String): NvsTimeline? {
            val info = streamingContext.getAVFileInfo(filePath) ?: return null
            val resolution = TimelineCaptions.getResolution(4)
            if (info.width > 0 && info.height > 0) {
                resolution.imageWidth = info.width
                resolution.imageHeight = info.height
            }
            val timeline = streamingContext.createTimeline(resolution, SelectionManager.RATIO_24_1)
            return if (timeline.appendClip(filePath, 0, info.duration)) timeline else null
        }
    }
}

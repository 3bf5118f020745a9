package app.core

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaMuxer
import com.meicam.sdk.NvsRational
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.qualevik.premium.feature.ugc.bussiness.PUGCCodecConfig
import com.qualevik.premium.feature.ugc.bussiness.exception.CodecException
import com.qualevik.premium.feature.ugc.data.VideoWorkData
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer

/**
 * The video engine of the work shop on the Meishe streaming context. The stand-in SDK encodes no
 * video, so a work exports only when its timeline is one video file: the whole file is the exported
 * video, and a trimmed one is cut to its kept part from the key frame before it (the file's samples
 * copied into a new file, none encoded again); any other edit fails with a CodecException.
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
        val clip = timeline.clips.singleOrNull() ?: throw CodecException("Only one video exports")
        val info = streamingContext.getAVFileInfo(clip.path)
            ?: throw CodecException("Can't read ${clip.path}")
        if (timeline.captions.isNotEmpty()) {
            throw CodecException("Only one video exports")
        }
        val whole = clip.trimIn == 0L && clip.trimOut >= info.duration
        val path = if (whole) clip.path else cut(clip)
        data.videoPath = path
        data.exportWidth = info.width
        data.exportHeight = info.height
        data.exportDuration = (if (whole) info.duration else clip.duration) / 1000
        data.exportFileSize = File(path).length()
        data.exportBitrate = if (data.exportDuration > 0) data.exportFileSize * 8_000 / data.exportDuration else 0
        return data
    }

    /** Copies the clip's samples from the key frame before its in point to its out point into a new file. */
    private fun cut(clip: NvsTimeline.Clip): String {
        val out = File(StoragePaths.getUgcDir(context), "export_${System.currentTimeMillis()}.mp4")
        val extractor = MediaExtractor()
        var muxer: MediaMuxer? = null
        try {
            extractor.setDataSource(clip.path)
            if (extractor.trackCount == 0) {
                throw CodecException("No tracks in ${clip.path}")
            }
            val output = MediaMuxer(out.path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            muxer = output
            val tracks = IntArray(extractor.trackCount) {
                extractor.selectTrack(it)
                output.addTrack(extractor.getTrackFormat(it))
            }
            output.start()
            extractor.seekTo(clip.trimIn, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
            val buffer = ByteBuffer.allocate(1 shl 20)
            val sample = MediaCodec.BufferInfo()
            while (true) {
                val size = extractor.readSampleData(buffer, 0)
                if (size < 0 || extractor.sampleTime >= clip.trimOut) {
                    break
                }
                // A sample's sync flag has the value of a key frame's buffer flag.
                sample.set(0, size, extractor.sampleTime, extractor.sampleFlags)
                output.writeSampleData(tracks[extractor.sampleTrackIndex], buffer, sample)
                extractor.advance()
            }
            output.stop()
            return out.path
        } catch (e: IOException) {
            out.delete()
            throw CodecException("Can't cut ${clip.path}", e)
        } catch (e: RuntimeException) {
            out.delete()
            throw CodecException("Can't cut ${clip.path}", e)
        } finally {
            muxer?.release()
            extractor.release()
        }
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

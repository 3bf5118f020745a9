package app.core

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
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
 * video, so a work exports what can be copied: a timeline of one whole video file is that file;
 * otherwise the samples of its video clips that share the first one's format are joined in order
 * into a new file, each clip's from the key frame before its in point to its out point, none encoded
 * again. What needs encoding (photos, music, effects, captions) is left out of the file; a work
 * with no such video fails with a CodecException.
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

    override fun transcodeWork(data: VideoWorkData, codecConfig: PUGCCodecConfig): VideoWorkData = export(data) {}

    /** Exports the work as transcodeWork does; a join tells progress the share done (0 to 100) after each clip. */
    private fun export(data: VideoWorkData, progress: (Int) -> Unit): VideoWorkData {
        val timeline = data.timeline ?: throw CodecException("The work has no timeline")
        val single = timeline.clips.singleOrNull()
        var info = single?.let { streamingContext.getAVFileInfo(it.path) }
        val path: String
        if (single != null && info != null && single.trimIn == 0L && single.trimOut >= info.duration) {
            path = single.path
            data.exportDuration = info.duration / 1000
        } else {
            path = File(StoragePaths.getUgcDir(context), "export_${System.currentTimeMillis()}.mp4").path
            val joined = join(timeline.clips, path, progress)
            info = streamingContext.getAVFileInfo(joined[0].path) ?: throw CodecException("Can't read ${joined[0].path}")
            data.exportDuration = joined.sumOf { it.duration } / 1000
        }
        data.videoPath = path
        data.exportWidth = info.width
        data.exportHeight = info.height
        data.exportFileSize = File(path).length()
        data.exportBitrate = if (data.exportDuration > 0) data.exportFileSize * 8_000 / data.exportDuration else 0
        return data
    }

    /**
     * Copies into the file at path the samples of the clips whose tracks have the first video clip's
     * formats, each from the key frame before its in point to its out point, one after another;
     * answers the clips joined.
     */
    private fun join(clips: List<NvsTimeline.Clip>, path: String, progress: (Int) -> Unit): List<NvsTimeline.Clip> {
        val joined = ArrayList<NvsTimeline.Clip>()
        var formats: List<String>? = null
        var muxer: MediaMuxer? = null
        var tracks = IntArray(0)
        // Where the next clip starts in the file.
        var offset = 0L
        val buffer = ByteBuffer.allocate(1 shl 20)
        val sample = MediaCodec.BufferInfo()
        try {
            clips.forEachIndexed { index, clip ->
                val extractor = MediaExtractor()
                try {
                    val clipFormats = formatsOf(extractor, clip.path)
                    if (clipFormats.any { it.startsWith("video/") } && (formats == null || formats == clipFormats)) {
                        val output = muxer ?: MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4).also { created ->
                            muxer = created
                            formats = clipFormats
                            tracks = IntArray(extractor.trackCount) { created.addTrack(extractor.getTrackFormat(it)) }
                            created.start()
                        }
                        for (i in 0 until extractor.trackCount) {
                            extractor.selectTrack(i)
                        }
                        extractor.seekTo(clip.trimIn, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
                        val start = extractor.sampleTime
                        while (true) {
                            buffer.clear()
                            val size = extractor.readSampleData(buffer, 0)
                            if (size < 0 || extractor.sampleTime >= clip.trimOut) {
                                break
                            }
                            // A sample's sync flag has the value of a key frame's buffer flag.
                            sample.set(0, size, offset + extractor.sampleTime - start, extractor.sampleFlags)
                            output.writeSampleData(tracks[extractor.sampleTrackIndex], buffer, sample)
                            extractor.advance()
                        }
                        offset += clip.trimOut - start
                        joined.add(clip)
                    }
                } finally {
                    extractor.release()
                }
                progress(100 * (index + 1) / clips.size)
            }
            muxer?.stop() ?: throw CodecException("No video of the work exports without encoding")
            return joined
        } catch (e: IOException) {
            File(path).delete()
            throw CodecException("Can't join the work's videos", e)
        } catch (e: RuntimeException) {
            File(path).delete()
            throw CodecException("Can't join the work's videos", e)
        } finally {
            muxer?.release()
        }
    }

    /**
     * The kind and picture or sound of each track of the file, as far as joining needs them the same;
     * none for a file the extractor can't read (a photo).
     */
    private fun formatsOf(extractor: MediaExtractor, path: String): List<String> {
        try {
            extractor.setDataSource(path)
        } catch (e: IOException) {
            return emptyList()
        }
        return List(extractor.trackCount) { index ->
            val format = extractor.getTrackFormat(index)
            format.getString(MediaFormat.KEY_MIME) + listOf(MediaFormat.KEY_WIDTH, MediaFormat.KEY_HEIGHT,
                MediaFormat.KEY_SAMPLE_RATE, MediaFormat.KEY_CHANNEL_COUNT)
                .filter { format.containsKey(it) }.joinToString("") { " ${format.getInteger(it)}" }
        }
    }

    /** Exports off the main thread; the callback hears of the progress and the end on the main thread. */
    override fun startExport(data: VideoWorkData, codecConfig: PUGCCodecConfig, callback: ExportCallback): Boolean {
        if (isBusy()) {
            return false
        }
        Thread {
            try {
                val done = export(data) { MainThreadHandler.post { callback.onProgress(data, it) } }
                MainThreadHandler.post { callback.onSuccess(done) }
            } catch (e: Exception) {
                MainThreadHandler.post { callback.onFailure(data, e) }
            }
        }.start()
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

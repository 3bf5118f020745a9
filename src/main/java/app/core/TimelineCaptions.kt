package app.core

import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.meicam.sdk.NvsTimelineCaption
import com.meicam.sdk.NvsVideoResolution
import com.qualevik.premium.feature.ugc.data.VideoWorkData
import com.qualevik.premium.feature.ugc.view.music.entities.Music

/**
 * Builds the edit timelines of a video work: the sequence of the picked media (SelectionManager),
 * and the timeline of a work's kept range with the captions inside it.
 */
object TimelineCaptions {
    private const val WIDTH = 720

    /**
     * The picture size of an aspect ratio type: 1 square, 2 portrait 9:16, 3 landscape 16:9, any
     * other (4) portrait 3:4.
     */
    @JvmStatic
    fun getResolution(ratioType: Int): NvsVideoResolution {
        val resolution = NvsVideoResolution()
        resolution.imageWidth = WIDTH
        resolution.imageHeight = when (ratioType) {
            1 -> WIDTH
            2 -> WIDTH * 16 / 9
            3 -> WIDTH * 9 / 16
            else -> WIDTH * 4 / 3
        }
        return resolution
    }

    /**
     * The sequence of the selected media parts; the given timeline itself when it already holds
     * exactly those parts, each with its turn. Images show for the codec config's image duration.
     */
    @JvmStatic
    fun buildTimeline(timeline: NvsTimeline?): NvsTimeline? {
        val imageDuration = CodecConfigs.ugcCodecConfig.imageDurationSeconds * 1_000_000L
        val parts = SelectionManager.getInstance().selectedItems.orEmpty()
            .filter { it.selected }
            .map { Triple(it.path, it.startTime, it.startTime + if (it.video) it.duration else imageDuration) to it.rotation }
        if (timeline != null && timeline.clips.map { Triple(it.path, it.trimIn, it.trimOut) to it.extraVideoRotation } == parts) {
            return timeline
        }
        val newTimeline = NvsStreamingContext.getInstance()
            .createTimeline(getResolution(4), SelectionManager.RATIO_24_1)
        parts.forEach { (part, rotation) ->
            if (newTimeline.appendClip(part.first, part.second, part.third)) {
                newTimeline.clips.last().extraVideoRotation = rotation
            }
        }
        return newTimeline
    }

    /**
     * The kept range [trimStart, trimEnd) of the work's timeline as a timeline of its own, with
     * the captions inside the range moved along; a given music becomes the work's music.
     */
    @JvmStatic
    fun buildTimelineFor(timeline: NvsTimeline?, music: Music?, workData: VideoWorkData): NvsTimeline? {
        timeline ?: return null
        if (music != null) {
            workData.music = music
        }
        val start = workData.trimStart
        val end = if (workData.trimEnd > start) workData.trimEnd else timeline.duration
        val result = NvsStreamingContext.getInstance().createTimeline(timeline.videoRes, timeline.videoFps)
        var clipStart = 0L
        for (clip in timeline.clips) {
            val clipEnd = clipStart + clip.duration
            val from = maxOf(start, clipStart)
            val to = minOf(end, clipEnd)
            if (from < to && result.appendClip(clip.path, clip.trimIn + from - clipStart, clip.trimIn + to - clipStart)) {
                result.clips.last().extraVideoRotation = clip.extraVideoRotation
            }
            clipStart = clipEnd
        }
        for (caption in timeline.captions) {
            val from = maxOf(start, caption.inPoint)
            val to = minOf(end, caption.outPoint)
            if (from < to) {
                result.addCaption(caption.text, from - start, to - from, null)
            }
        }
        return result
    }

    /**
     * The timeline of the work with the music the user or the template picked; the effect asset
     * is kept by the shop and not drawn here, and the template's caption text (font) is on the
     * timeline since the work was made (MediaTabFragment).
     */
    @JvmStatic
    fun build(timeline: NvsTimeline?, bgmMusic: Music?, selectedMusic: Music?, workData: VideoWorkData,
              asset: Any?, font: String?): NvsTimeline? {
        return buildTimelineFor(timeline, selectedMusic ?: bgmMusic, workData)
    }

    @JvmStatic
    fun getCaptions(timeline: NvsTimeline?): List<NvsTimelineCaption> = timeline?.captions.orEmpty()

    /** Reports what the timeline of the work is made of. */
    @JvmStatic
    fun reportTimeline(workData: VideoWorkData) {
        PublishReporter.reportTimelineSummary("timeline_summary", workData.positionSource ?: "",
            SelectionManager.getInstance().selectedItems)
    }
}

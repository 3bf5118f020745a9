package app.core

import com.meicam.sdk.NvsTimeline
import com.meicam.sdk.NvsTimelineVideoFx

/**
 * The effect ranges of a work (times in microseconds), kept apart from the timeline so that they can
 * be laid on it again after the timeline's effects are cleared.
 */
class VideoFxRanger {

    class EffectRange(
        val uuid: String,
        val assetType: Int,
        val color: Int,
        val startTime: Long,
        val endTime: Long,
        val name: String
    )

    private val ranges = ArrayList<EffectRange>()

    /** The timeline whose effects these ranges are. */
    var timeline: NvsTimeline? = null
        private set

    fun attach(timeline: NvsTimeline) {
        this.timeline = timeline
    }

    fun count(): Int = ranges.size

    fun getEffectRanges(): List<EffectRange> = ArrayList(ranges)

    fun addRange(uuid: String, fxType: Int, color: Int, startPos: Long, endPos: Long, name: String) {
        ranges.add(EffectRange(uuid, fxType, color, startPos, endPos, name))
    }

    /**
     * Undo: takes the latest range off and answers it (where the preview goes back to), or null
     * when there is none.
     */
    fun selectedRange(): EffectRange? {
        return if (ranges.isEmpty()) null else ranges.removeAt(ranges.size - 1)
    }

    companion object {
        fun clearFx(timeline: NvsTimeline) {
            for (fx in timeline.getTimelineVideoFxs()) {
                timeline.removeTimelineVideoFx(fx)
            }
        }

        /** Lays the effect package uuid on the timeline from start for duration; null if refused. */
        fun addFx(timeline: NvsTimeline, assetType: Int, uuid: String, start: Long, duration: Long): NvsTimelineVideoFx? {
            if (duration <= 0) {
                return null
            }
            return timeline.addPackagedTimelineVideoFx(start, duration, uuid)
        }

        fun removeFx(timeline: NvsTimeline, fx: NvsTimelineVideoFx?) {
            fx ?: return
            timeline.removeTimelineVideoFx(fx)
        }
    }
}

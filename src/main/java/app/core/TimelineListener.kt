/*
 * Receives a changed NvsTimeline and a new position value.
 */
package app.core

import com.meicam.sdk.NvsTimeline

interface TimelineListener {
    fun onTimelineChanged(timeline: NvsTimeline)
    fun onPositionChanged(position: Long)
}

/*
 * Wraps one NvsTimeline in a read-only property.
 */
package app.core

import com.meicam.sdk.NvsTimeline

class TimelineHolder(val timeline: NvsTimeline)

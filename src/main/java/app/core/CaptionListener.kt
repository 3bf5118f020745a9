/*
 * Receives a separate notification for each kind of caption change (added, removed, changed,
 * selected, moved), each passing the affected NvsTimelineCaption.
 */
package app.core

import com.meicam.sdk.NvsTimelineCaption

interface CaptionListener {

    fun onCaptionAdded(caption: NvsTimelineCaption)

    fun onCaptionRemoved(caption: NvsTimelineCaption)

    fun onCaptionChanged(caption: NvsTimelineCaption)

    fun onCaptionSelected(caption: NvsTimelineCaption)

    fun onCaptionMoved(caption: NvsTimelineCaption)
}

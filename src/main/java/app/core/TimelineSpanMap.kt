/*
 * Maps any object to a TimelineSpan through a SparseArray keyed by the object's hashCode, not by
 * equals. Any two objects with the same hash code therefore share one entry, and the later put
 * replaces the earlier span. get returns null for a hash that has never been stored.
 */
package app.core

import android.util.SparseArray
import com.qualevik.premium.feature.ugc.ui.view.editor.TimelineSpan

class TimelineSpanMap {
    private var spans = SparseArray<TimelineSpan>()

    fun put(obj: Any, span: TimelineSpan) {
        spans.put(obj.hashCode(), span)
    }

    operator fun get(obj: Any): TimelineSpan? {
        return spans.get(obj.hashCode())
    }
}

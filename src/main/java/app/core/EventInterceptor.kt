/*
 * Hooks into the analytics SDK's event pipeline and forwards only named track-type events to the
 * inspector; TrackEvent.create adds its merged entries to the SDK's own properties object.
 */
package app.core

import com.sensorsdata.analytics.android.sdk.EventType
import com.sensorsdata.analytics.android.sdk.IEventInterceptor
import org.json.JSONObject

class EventInterceptor(private val inspector: QaInspector) : IEventInterceptor {
    override fun intercept(
        type: EventType?, eventName: String?,
        properties: JSONObject, originalDistinctId: String?
    ) {
        if (type != null && type.isTrack && eventName != null) {
            inspector.inspect(TrackEvent.create(eventName, properties))
        }
    }
}

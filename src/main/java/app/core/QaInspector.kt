package app.core

import android.os.HandlerThread
import org.json.JSONObject

/**
 * Mirrors tracked events to the QA validation endpoint while enabled. Events are posted one at a
 * time on a background looper.
 */
object QaInspector {
    private val config = EndpointConfig()
    private val handler: EventHandler by lazy {
        val thread = HandlerThread("QaInspector")
        thread.start()
        EventHandler(thread.looper, HttpEventEndpoint(config))
    }

    val interceptor = EventInterceptor(this)

    var enabled: Boolean
        get() = config.enabled
        set(value) {
            config.enabled = value
        }

    var url: String
        get() = config.url
        set(value) {
            config.url = value
        }

    fun registerProperties(properties: JSONObject) {
        EventProperties.putAll(properties)
    }

    fun inspect(event: TrackEvent) {
        if (config.enabled) {
            handler.dispatch(event)
        }
    }
}

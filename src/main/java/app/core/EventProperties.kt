package app.core

import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * The common properties registered with the QA inspector; TrackEvent adds them to every event.
 */
object EventProperties {
    private val properties = ConcurrentHashMap<String, Any>()

    fun putAll(json: JSONObject) {
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            properties[key] = json.get(key)
        }
    }

    fun getAll(): Map<String, Any> = HashMap(properties)
}

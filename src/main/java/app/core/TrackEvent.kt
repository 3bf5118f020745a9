/*
 * Wraps an event name and its properties as the JSON sent to the endpoint, shaped as event_name
 * plus properties.
 */
package app.core

import org.json.JSONObject

class TrackEvent private constructor(
    val name: String,
    private val properties: JSONObject
) {
    init {
        // Entries go into the caller's JSONObject itself and replace any existing value under the
        // same key.
        for ((key, value) in EventProperties.getAll()) {
            properties.put(key, value)
        }
    }

    fun toJson(): JSONObject =
        JSONObject().apply {
            put("event_name", name)
            put("properties", properties)
        }

    override fun toString(): String {
        return toJson().toString()
    }

    companion object {
        fun create(name: String, json: JSONObject) =
            TrackEvent(name, json)
    }
}

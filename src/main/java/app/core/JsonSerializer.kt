package app.core

import com.google.gson.Gson

/** Turns objects into JSON and back, with Gson. */
class JsonSerializer {
    private val gson = Gson()

    fun serialize(value: Any?): String = gson.toJson(value)

    fun toJson(value: Any?): String = gson.toJson(value)

    fun <T> fromJson(json: String?, type: Class<T>): T = gson.fromJson(json, type)
}

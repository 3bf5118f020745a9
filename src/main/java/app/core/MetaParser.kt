package app.core

import org.json.JSONObject

/** Reads a video's report meta, a JSON object, into its string values by key. */
object MetaParser {
  /** Null when the meta is not a JSON object. */
  @JvmStatic
  fun parse(meta: String): Map<String, String>? {
    val json = try {
      JSONObject(meta)
    } catch (e: Exception) {
      return null
    }
    val map = HashMap<String, String>()
    json.keys().forEach { key -> map[key] = json.optString(key) }
    return map
  }
}

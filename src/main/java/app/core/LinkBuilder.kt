package app.core

import java.net.URLEncoder

/**
 * Writes a tagged link of hypertext as `[text](key=value&...)`; ContentParser reads it back.
 * Values are URL-encoded; "\", "[" and "]" in the text are escaped with a backslash.
 */
object LinkBuilder {
  fun buildLink(params: Map<String, String>, text: String): String {
    val query = params.entries.joinToString("&") {
      URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
    }
    val escaped = text.replace("\\", "\\\\").replace("[", "\\[").replace("]", "\\]")
    return "[$escaped]($query)"
  }
}

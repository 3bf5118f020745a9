package app.core

import java.net.URLDecoder

/**
 * Splits hypertext into plain nodes and the tagged links LinkBuilder writes.
 */
object ContentParser {
  private val LINK = Regex("""\[((?:\\.|[^\\\]])*)]\(([^()\s]*)\)""")
  private val ESCAPE = Regex("""\\(.)""")

  fun parse(hyperText: String): List<ContentNode> {
    val nodes = ArrayList<ContentNode>()
    var start = 0
    for (match in LINK.findAll(hyperText)) {
      val map = HashMap<String, Any?>()
      for (pair in match.groupValues[2].split('&')) {
        val eq = pair.indexOf('=')
        if (eq > 0) {
          try {
            map[URLDecoder.decode(pair.substring(0, eq), "UTF-8")] =
              URLDecoder.decode(pair.substring(eq + 1), "UTF-8")
          } catch (e: IllegalArgumentException) {
            // A pair that does not decode is skipped.
          }
        }
      }
      // A bracketed text without a type is not a link and stays plain.
      if (map["type"] == null) continue
      if (match.range.first > start) {
        nodes.add(ContentNode(hyperText.substring(start, match.range.first)))
      }
      nodes.add(ContentMapNode(ESCAPE.replace(match.groupValues[1], "$1"), map))
      start = match.range.last + 1
    }
    if (start < hyperText.length) {
      nodes.add(ContentNode(hyperText.substring(start)))
    }
    return nodes
  }

  /** The text as shown, with each link reduced to its display text. */
  fun extractTitle(hyperText: String): String = parse(hyperText).joinToString("") { it.content }
}

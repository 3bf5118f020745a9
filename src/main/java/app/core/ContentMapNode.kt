package app.core

/**
 * One piece of parsed hypertext: plain text, or (as ContentMapNode) a tagged link whose
 * attributes are in map and whose display text is content.
 */
open class ContentNode(val content: String)

class ContentMapNode(content: String, val map: Map<String, Any?>) : ContentNode(content)

package app.core

import com.snappea.hypercontent_parser.ContentType

/**
 * Reads the friends mentioned (@) in a rich text content.
 */
object AtFriendParser {

    /** How many mention nodes the content holds; 0 for none or no content. */
    @JvmStatic
    fun countAtFriends(content: String?): Int {
        if (content.isNullOrEmpty()) {
            return 0
        }
        return ContentParser.parse(content).count {
            it is ContentMapNode && it.map["type"] == ContentType.MENTION_USER.type
        }
    }
}

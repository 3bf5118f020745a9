/*
 * Renders a mention-user node as a clickable MentionUserSpan. A click builds an intent from the
 * user's uid with "at" and passes it, with the renderer's context, to the CardClickListener.
 */
package app.core

import android.content.Context
import com.qualevik.premium.core.ui.widget.at.HyperContentTextView.Renderer
import com.qualevik.premium.feature.span.MentionUserSpan
import com.snappea.hypercontent_parser.ContentType

internal class MentionUserRenderer(
    private val mContext: Context,
    private val mActionListener: CardClickListener,
    private val mStyle: TextStyle
) : Renderer<ContentMapNode> {
    override fun getType(): ContentType {
        return ContentType.MENTION_USER
    }

    override fun render(content: ContentMapNode): CharSequence {
        val uid = content.map["uid"] as String?
        val name = content.map["name"] as String?
        if (uid == null || name == null) {
            // Without both uid and name, the node's raw content is returned, so the text still
            // shows unstyled.
            return content.content
        }
        val mentionUser = MentionUserSpan.MentionUser(uid, name)
        val mentionUserSpan = MentionUserSpan(mContext, mentionUser, mStyle)
        mentionUserSpan.setClickListener(object : MentionUserSpan.OnClickListener {
            override fun onClick(userSpan: MentionUserSpan) {
                // The click uses the uid captured at render time, not the span passed in.
                val intent = createIntent(mentionUser.uid, "at")
                mActionListener.handleCardIntent(mContext, null, intent)
            }
        })
        return mentionUserSpan.asCharSequence()
    }
}

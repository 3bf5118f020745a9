/*
 * Renders a reply-user node as a clickable ReplyUserSpan built from the node's uid, name, reply_id
 * and parent_id. Its click listener uses the mention-span interface and behaves like a mention: it
 * builds an intent from the uid with "at" and hands it to the CardClickListener.
 */
package app.core

import android.content.Context
import com.qualevik.premium.core.ui.widget.at.HyperContentTextView.Renderer
import com.qualevik.premium.feature.span.MentionUserSpan
import com.qualevik.premium.feature.span.ReplyUserSpan
import com.snappea.hypercontent_parser.ContentType

internal class ReplyUserRenderer(
    private val mContext: Context,
    private val mActionListener: CardClickListener,
    private val mStyle: TextStyle
) : Renderer<ContentMapNode> {
    override fun getType(): ContentType {
        return ContentType.REPLY_USER
    }

    override fun render(content: ContentMapNode): CharSequence {
        val uid = content.map["uid"] as String?
        val name = content.map["name"] as String?
        val replyId = content.map["reply_id"] as String?
        val parentId = content.map["parent_id"] as String?
        if (uid == null || name == null || replyId == null || parentId == null) {
            // If any of the four keys is missing or null, the raw content text is returned; a
            // non-string value under one of them would make its cast throw instead.
            return content.content
        }
        val mentionUser = MentionUserSpan.MentionUser(uid, name)
        // The last ReplyInfo argument is fixed at -1 for every rendered reply.
        val replyInfo = ReplyUserSpan.ReplyInfo(mentionUser, replyId, parentId, -1)
        val replyUserSpan = ReplyUserSpan(mContext, replyInfo, mStyle)
        replyUserSpan.setClickListener(object : MentionUserSpan.OnClickListener {
            override fun onClick(userSpan: MentionUserSpan) {
                val intent = createIntent(mentionUser.uid, "at")
                mActionListener.handleCardIntent(mContext, null, intent)
            }
        })
        return replyUserSpan.asCharSequence()
    }
}

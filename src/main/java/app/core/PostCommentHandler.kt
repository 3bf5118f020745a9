/*
 * Contract for posting a message-board entry, answering with an Int status code.
 */
package app.core

import android.content.Context
import com.qualevik.premium.core.mixed_list.feature.messageboard.MessageBoardPostInfo

interface PostCommentHandler {
    fun postComment(context: Context, entity: MessageBoardPostInfo): Int
}

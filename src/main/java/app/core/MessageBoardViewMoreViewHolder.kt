/*
 * Shows a view-more-chats row for a message-board comment and opens the chat dialog when its card
 * intent fires. Every full or partial bind extracts the comment summary into commentInfo again and
 * rewrites the count label. handleCardIntent reads that cached value, so it depends on a bind
 * having run first.
 */
package app.core

import android.content.Intent
import android.view.View
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.feature.messageboard.MessageBoardCommentDetailInfo
import com.qualevik.premium.feature.me.dialog.MessageBoardChatFragment
import com.alvatix.util.ProductionEnv
import com.trello.rxlifecycle.components.RxFragment
import com.brarofen.base.R
import android.content.Context
import android.widget.TextView
import app.core.ViewIds.Ids

class MessageBoardViewMoreViewHolder(
    fragment: RxFragment?,
    view: View?,
    cardClickListener: CardClickListener?
) : VideoCardViewHolder2(fragment, view, cardClickListener) {

    private var commentInfo: MessageBoardCommentDetailInfo? = null

    override fun bindCard(card: Card?) {
        super.bindCard(card)
        bindCommentInfo()
    }

    override fun bindPayloads(card: Card?, payloads: List<Any>?) {
        super.bindPayloads(card, payloads)
        bindCommentInfo()
    }

    private fun bindCommentInfo() {
        commentInfo = CardVideoExtractor.extractCommentDetailSummary(card)
        if (commentInfo == null) {
            // If the summary is missing, commentInfo stays null and the label keeps its old text.
            // Later card intents are then not consumed.
            ProductionEnv.throwExceptForDebugging(IllegalArgumentException("Message comment detailInfo should not be null!"))
            return
        }
        (itemView.findViewById<TextView>(Ids.tv_view_chat))
            .text = context.getString(R.string.view_more_chats, commentInfo!!.postComment.childCount ?: 0)
    }

    override fun handleCardIntent(context: Context?, holder: BaseCardViewHolder?, card: Card?, intent: Intent?): Boolean {
        // The local copy lets the null check smart-cast the mutable field. Returning true marks
        // the intent as handled.
        val commentInfo = commentInfo
        if (intent != null && commentInfo != null) {
            val fragmentManager = fragment.childFragmentManager
            MessageBoardChatFragment.show(fragmentManager, commentInfo, null)
            return true
        }
        return false
    }

}

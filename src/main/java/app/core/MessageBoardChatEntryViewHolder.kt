/*
 * Turns a tap on a message-board comment card into opening the chat dialog for that comment, in
 * the hosting fragment's child fragment manager.
 */
package app.core

import android.view.View
import com.qualevik.premium.feature.me.dialog.MessageBoardChatFragment
import com.qualevik.premium.feature.me.viewholder.MessageBoardCommentViewHolder
import com.trello.rxlifecycle.components.RxFragment

class MessageBoardChatEntryViewHolder(
    fragment: RxFragment?, view: View?, cardClickListener: CardClickListener?
) : MessageBoardCommentViewHolder(fragment, view, cardClickListener) {

    override fun onClick(view: View) {
        val detailInfo = CardVideoExtractor.extractCommentDetail(card)
        // If the card carries no comment detail, the tap does nothing.
        detailInfo?.let {
            val fragmentManager = fragment.childFragmentManager
            MessageBoardChatFragment.show(fragmentManager, detailInfo, mCommentDetailInfo.postComment.id.toString())
        }
    }
}

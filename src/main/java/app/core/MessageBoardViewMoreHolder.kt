/*
 * A holder for the "view more replies" row. On every full or payload bind it pulls the message
 * detail from the card and writes the reply count into its text view. When it is handed a reply
 * intent, it opens the reply dialog for that detail.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.feature.messageboard.MessageBoardDetailInfo
import com.qualevik.premium.feature.me.dialog.MessageBoardReplyFragment
import com.alvatix.util.ProductionEnv
import com.trello.rxlifecycle.components.RxFragment
import com.brarofen.base.R
import app.core.ViewIds.Ids

class MessageBoardViewMoreHolder(
  fragment: RxFragment?,
  view: View?,
  listener: CardClickListener?
) : VideoCardViewHolder2(fragment, view, listener) {

  /**
   * Cached at bind time so handleCardIntent can use it later; null when the card carries no
   * detail.
   */
  private var detailInfo: MessageBoardDetailInfo? = null

  override fun bindCard(card: Card?) {
    super.bindCard(card)
    bindDetailInfo()
  }

  override fun bindPayloads(card: Card?, payloads: MutableList<Any?>?) {
    super.bindPayloads(card, payloads)
    bindDetailInfo()
  }

  private fun bindDetailInfo() {
    detailInfo = CardVideoExtractor.extractDetailInfo(card)
    if (detailInfo == null) {
      ProductionEnv.throwExceptForDebugging(IllegalArgumentException("Message detailInfo should not be null!"))
    }
    // A missing detail, guest book or count shows 0, for example "0" replies when guestBook is
    // null; the count is converted with toInt.
    val textView = itemView.findViewById<TextView>(Ids.viewMore)
    textView.text = context.getString(
      R.string.view_more_replies_with_count,
      detailInfo?.guestBook?.postCommentCount?.toInt() ?: 0
    )
  }

  override fun handleCardIntent(
    context: Context?,
    holder: BaseCardViewHolder?,
    card: Card?,
    replyTarget: Intent?
  ): Boolean {
    // Only a non-null intent with a cached detail is handled; in every other case false is
    // returned to report the intent as unhandled.
    if (replyTarget != null && detailInfo != null) {
      MessageBoardReplyFragment.launch(fragment.childFragmentManager, detailInfo!!, null)
      return true
    }
    return false
  }
}

package app.core

import android.view.View
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.entity.VideoCardData
import com.qualevik.premium.core.mixed_list.ui.viewholder.VideoCardViewHolder
import com.qualevik.premium.feature.me.dialog.VideoOperationsDialogFragment
import com.trello.rxlifecycle.components.RxFragment
import com.brarofen.base.R

class VideoCardMenuHolder(
  fragment: RxFragment,
  view: View,
  listener: CardClickListener
) : VideoCardViewHolder(fragment, view, listener) {

  override fun bind(position: Int, action: View?) {
    super.bind(position, action)
    // Every positional bind registers this holder with the ViewAttacher found for this context.
    ServiceLocator.getService<ViewAttacher>(context).attach(this)

  }

  override fun bind(card: Card?) {
    super.bind(card)

    val videoInfo = (card?.cardData as? VideoCardData)?.videoInfo
    // The creator sees the view count and others see likes, so exactly one of the two widgets is
    // visible.
    val isSelf = isCurrentUser(userManager, videoInfo?.creatorId)
    itemView.findViewById<View>(com.vstatus.premium.R.id.widget_video_likes).visibility =
        if (isSelf) View.GONE  else View.VISIBLE
    itemView.findViewById<View>(com.vstatus.premium.R.id.widget_video_views).visibility =
        if (isSelf) View.VISIBLE  else View.GONE

    // The marker shows only for pinned videos that are not selected. A missing videoInfo hides it.
    itemView.findViewById<View>(com.vstatus.premium.R.id.iv_thunder).visibility = if (videoInfo == null) {
      View.GONE
    } else if (!videoInfo.selectedVideo && videoInfo.isPinned) {
      View.VISIBLE
    } else {
      View.GONE
    }
  }

  override fun onLongClick(v: View?): Boolean {
    // Only the owner gets the menu. Otherwise the long press is not consumed.
    if (!isOwner) return false
    val dialog = VideoOperationsDialogFragment()
    val title = (card?.cardData as? VideoCardData)?.videoInfo?.title
    dialog.setTitle(title?.let{ContentParser.extractTitle(it)})
    // Pin and unpin both depend on isPinned, so exactly one of them is offered.
    dialog.setVisibilityPredicate {
      when (it.id) {
        R.id.group_pin -> isOwner && !isPinned
        R.id.group_unpin -> isOwner && isPinned
        R.id.group_delete -> isOwner && canDelete()
        R.id.group_not_interested -> !isOwner && canNotInterest()
        R.id.group_report -> !isOwner
        else -> false
      }
    }
    dialog.setClickListener { handleOperationClick(it) }
    dialog.show(fragment.childFragmentManager)
    return true
  }

  interface ViewAttacher {
    fun attach(holder: VideoCardMenuHolder)
  }

  override fun getPageName(): String {
    return "user.profile"
  }
}

/*
 * A video card holder. Binding switches between a likes and a views counter by ownership and shows
 * a pin marker. A long press on the user's own video opens an operations dialog whose items are
 * filtered by ownership and pin state. Item clicks go to the inherited popup handler.
 */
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
    // Each bind hands this holder to the ViewAttacher service looked up from the context.
    ServiceLocator.getService<ViewAttacher>(context).attach(this)

  }

  override fun bindCard(card: Card?) {
    super.bindCard(card)

    val videoInfo = (card?.data as? VideoCardData)?.videoInfo
    // The owner sees the views counter; everyone else sees the likes counter.
    val isSelf = isCurrentUser(userManager, videoInfo?.creatorId)
    itemView.findViewById<View>(com.vstatus.premium.R.id.widget_video_likes).visibility =
        if (isSelf) View.GONE  else View.VISIBLE
    itemView.findViewById<View>(com.vstatus.premium.R.id.widget_video_views).visibility =
        if (isSelf) View.VISIBLE  else View.GONE

    // The marker shows only for a pinned video that is not selectedVideo; for example, pinned and
    // selected gives GONE.
    itemView.findViewById<View>(com.vstatus.premium.R.id.iv_thunder).visibility = if (videoInfo == null) {
      View.GONE
    } else if (!videoInfo.selectedVideo && videoInfo.isPinned) {
      View.VISIBLE
    } else {
      View.GONE
    }
  }

  override fun onLongClick(v: View?): Boolean {
    // For other users' videos the long press is left unconsumed.
    if (!isOwnVideo()) return false
    val dialog = VideoOperationsDialogFragment()
    val title = (card?.data as? VideoCardData)?.videoInfo?.title
    dialog.setTitle(title?.let{ContentParser.extractTitle(it)})
    // Because of the owner check above, the not-interested and report items stay hidden while the
    // video remains the user's own.
    dialog.setVisibilityPredicate {
      when (it.id) {
        R.id.group_pin -> isOwnVideo() && !isVideoPinned()
        R.id.group_unpin -> isOwnVideo() && isVideoPinned()
        R.id.group_delete -> isOwnVideo() && canDeleteVideo()
        R.id.group_not_interested -> !isOwnVideo() && canNotInterested()
        R.id.group_report -> !isOwnVideo()
        else -> false
      }
    }
    dialog.setClickListener { onPopupItemClick(it) }
    dialog.show(fragment.childFragmentManager, VideoOperationsDialogFragment::class.java.simpleName)
    return true
  }

  interface ViewAttacher {
    fun attach(holder: VideoCardMenuHolder)
  }

  override fun getPinVideoPos(): String {
    return "user.profile"
  }
}

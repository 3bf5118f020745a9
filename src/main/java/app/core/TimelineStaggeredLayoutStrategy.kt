/*
 * Sets up the timeline as a two-column vertical staggered grid through
 * ExposureStaggeredLayoutManager. It registers staggered video, empty-follow and empty-video card
 * layouts and adds a SpacingItemDecoration with 8dp vertical and 12dp horizontal spacing. After
 * each holder is created, onViewHolderCreated stretches every type except 1003, 40026 and 40022
 * across both columns. The flags report load-more and pull-to-refresh as enabled and spacing and
 * fixed column count as disabled, with a span count of 10.
 */
package app.core

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.qualevik.premium.core.mixed_list.core.data.log.exposure.ExposureStaggeredLayoutManager
import com.qualevik.premium.core.mixed_list.ui.viewholder.AspectRatioViewHolder
import com.qualevik.premium.core.mixed_list.ui.viewholder.VideoCardViewHolder
import com.vstatus.premium.R

class TimelineStaggeredLayoutStrategy : LayoutStrategy {

  override fun applyDecoration(recyclerView: RecyclerView) {
    val verticalSpacing = ScreenUtil.dpToPx(recyclerView.context, 8)
    val horizontalSpacing = ScreenUtil.dpToPx(recyclerView.context, 12)

    // With clipToPadding off, children are drawn inside any padding the list has instead of being
    // cut off at its inner edge.
    recyclerView.clipToPadding = false
    recyclerView.addItemDecoration(
        SpacingItemDecoration(verticalSpacing, horizontalSpacing, horizontalSpacing))
  }

  override fun createLayoutManager(context: Context): RecyclerView.LayoutManager {
    return ExposureStaggeredLayoutManager(2, RecyclerView.VERTICAL)
  }

  override fun createAdapter(context: Context, listener: CardClickListener): AdapterFactory.AdapterBuilder {
    return AdapterBuilderFactory.Builder()
        .setFactory(CardViewHolderFactory2(context, listener))
        .setActionListener(listener)
        .register(1003, R.layout.card_timeline_staggered_video, AspectRatioViewHolder::class.java)
        .register(40001, R.layout.card_timeline_empty_follow_holder, VideoCardViewHolder::class.java)
        .register(40048, R.layout.card_timeline_empty_video_holder, EmptyVideoViewHolder::class.java)
        .setViewHolderCreatedCallback(this::onViewHolderCreated)
        .build()
  }

  /**
   * For example, a 40048 empty-video card becomes full width while a 1003 video takes one column.
   * Only StaggeredGridLayoutManager.LayoutParams have isFullSpan, so null or other params are left
   * as they are.
   */
  private fun onViewHolderCreated(viewType: Int, holder: RecyclerView.ViewHolder) {
    // Every type other than these spans the full row.
    if (viewType != 1003 && viewType != 40026 && viewType != 40022) {
      val layoutParams = holder.itemView.layoutParams
      if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
        layoutParams.isFullSpan = true
      }
    }
  }

  override fun getSpanCount(): Int {
    return 10
  }

  override fun isLoadMoreEnabled(): Boolean {
    return true
  }

  override fun isPullToRefreshEnabled(): Boolean {
    return true
  }

  override fun isSpacingEnabled(): Boolean {
    return false
  }

  override fun isFixedColumnCount(): Boolean {
    return false
  }
}

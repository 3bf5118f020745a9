/*
 * Sets up the timeline as a single vertical list with an ExposureLinearLayoutManager and a
 * SpaceItemDecoration. Its adapter maps card types 1003, 40001 and 40048 to the timeline video,
 * empty-follow and empty-video holders. The decoration gives banner holders a 10dp top offset and
 * timeline video or feed card holders a 24dp bottom offset, and leaves every other holder alone.
 * The flags report load-more, pull-to-refresh, spacing and fixed column count as enabled, with a
 * span count of 5.
 */
package app.core

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.qualevik.premium.core.mixed_list.core.data.log.exposure.ExposureLinearLayoutManager
import com.qualevik.premium.feature.timeline.ui.TimelineVideoViewHolder
import com.qualevik.premium.core.mixed_list.ui.viewholder.VideoCardViewHolder
import com.vstatus.premium.R

class TimelineLinearLayoutStrategy : LayoutStrategy {

  /**
   * Each call adds one more decoration, and RecyclerView sums the offsets of all decorations, so
   * calling this twice on the same list doubles the gaps.
   */
  override fun applyDecoration(recyclerView: RecyclerView) {
    // Bottom spacing of timeline cards.
    val verticalSpacing = DimensionUtil.dpToPx(recyclerView.context, 24)

    // Top margin of banner cards.
    val bannerMarginTop = DimensionUtil.dpToPx(recyclerView.context, 10)

    recyclerView.addItemDecoration(SpaceItemDecoration(verticalSpacing, bannerMarginTop))
  }

  override fun createLayoutManager(context: Context): RecyclerView.LayoutManager {
    return ExposureLinearLayoutManager(context)
  }

  override fun createAdapter(context: Context, listener: CardClickListener): AdapterFactory.AdapterBuilder {
    return AdapterBuilderFactory.Builder()
        .setFactory(CardViewHolderFactory2(context, listener))
        .setActionListener(listener)
        .register(1003, R.layout.card_timeline_video, TimelineVideoViewHolder::class.java)
        .register(40001, R.layout.card_timeline_empty_follow_holder, VideoCardViewHolder::class.java)
        .register(40048, R.layout.card_timeline_empty_video_holder, EmptyVideoViewHolder::class.java)
        .build()
  }

  override fun getSpanCount(): Int {
    return 5
  }

  override fun isLoadMoreEnabled(): Boolean {
    return true
  }

  override fun isPullToRefreshEnabled(): Boolean {
    return true
  }

  override fun isSpacingEnabled(): Boolean {
    return true
  }

  override fun isFixedColumnCount(): Boolean {
    return true
  }

  class SpaceItemDecoration(private val mVerticalSpace: Int, private val bannerMarginTop: Int) : RecyclerView.ItemDecoration() {

    /**
     * The two checks are independent: a holder matching both gets top and bottom offsets. Any
     * other holder keeps the zeroed rect that RecyclerView passes in.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
      val holder = parent.getChildViewHolder(view)

      if (holder is BannerCardViewHolder) {
        outRect.top = bannerMarginTop
      }

      if (!isTimelineHolder(holder)) {
        return
      }

      outRect.bottom = mVerticalSpace
    }

    companion object {

      fun isTimelineHolder(holder: RecyclerView.ViewHolder?): Boolean {
        return holder is TimelineVideoViewHolder || holder is FeedCardViewHolder
      }
    }
  }
}

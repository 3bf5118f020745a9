/*
 * Configures a three-column grid tab. Its adapter registers one card type, 40051, to a container
 * layout presented by SearchPresenter, and clicks go to the supplied listener. The list gets 20 dp
 * of top padding and 10 dp of space below each item.
 */
package app.core

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vstatus.premium.R

class ExploreVideoTab : BaseGridTab() {

  override fun buildCardFactory(context: Context, listener: CardClickListener): AdapterFactory.AdapterBuilder {
    return AdapterBuilderFactory.Builder()
        .setViewHolderFactory(
            CardViewHolderFactory2(
                context, listener)).setActionListener(listener)
        .register(
            40051, R.layout.card_explore_sub_tab_video_container,
            SearchPresenter::class.java).build()
  }

  /**
   * Each call adds a new decoration, so calling it twice on the same RecyclerView doubles the
   * space below items.
   */
  override fun applyPadding(recyclerView: RecyclerView) {
    val paddingTop = DimensionUtil.dpToPx(recyclerView.context, 20)
    val itemSpacing = DimensionUtil.dpToPx(recyclerView.context, 10)

    recyclerView.setPadding(0, paddingTop, 0, 0)
    recyclerView.addItemDecoration(VerticalSpaceDecoration(itemSpacing))
  }

  override fun getColumnCount(): Int {
    return 3
  }

  class VerticalSpaceDecoration constructor(private val verticalSpace: Int) : RecyclerView.ItemDecoration() {

    /**
     * Only the bottom offset is set, so items get no space above or beside them; the first row's
     * top gap comes from the padding instead.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
      outRect.bottom = verticalSpace
    }
  }

}

/*
 * A staggered card feed section for same-city cards. It registers the same-city card layout and
 * view holder under view type 40060 and adds 8 dp of top padding to the list.
 */
package app.core

import androidx.recyclerview.widget.RecyclerView
import com.vstatus.premium.R

class SameCityCardSection : StaggeredCardFeed(), LayoutConfig {
  companion object {

  }

  override fun decorate(recyclerView: RecyclerView) {
    super.decorate(recyclerView)
    recyclerView.setPadding(0, ScreenUtil.dpToPx(recyclerView.context, 8), 0, 0)
  }

  override fun configureBuilder(builder: AdapterBuilderFactory.Builder) {
    builder.register(40060, R.layout.card_staggered_same_city,
        SearchLocationViewHolder::class.java)
  }

  override fun getViewType(): Int = 10

  override fun isHeaderFixed(): Boolean = false

  override fun isFullSpan(): Boolean = false
}

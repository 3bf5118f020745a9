/*
 * Serves as the base for topic grid screens. It adds 3dp cell spacing through the span lookup and
 * pads the list 12dp on the left, top and right, with the header disabled.
 */
package com.qualevik.premium.feature.topic.ui

import com.qualevik.premium.core.ui.GridVideosFragment
import app.core.DimensionUtil
import app.core.GridSpanSpacingDecoration

open class TopicGridVideosFragment : GridVideosFragment() {
  override fun setupRecyclerView() {
    val recycler = recyclerView
    if (recycler != null) {
      // offset is reused, first for 3dp spacing and then for 12dp padding; nothing is set when
      // recyclerView is null.
      var offset = DimensionUtil.dpToPx(recycler.context, 3)
      recycler.addItemDecoration(GridSpanSpacingDecoration(offset, 3, spanSizeLookup()))
      offset = DimensionUtil.dpToPx(recycler.context, 12)
      recycler.setPadding(offset, offset, offset, 0)
    }
  }

  override val isHeaderEnabled: Boolean
    get() = false

  companion object {
  }
}

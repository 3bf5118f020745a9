package com.qualevik.premium.feature.topic.ui

import com.qualevik.premium.core.ui.GridVideosFragment
import app.core.DimensionUtil
import app.core.GridSpanSpacingDecoration

open class TopicGridVideosFragment : GridVideosFragment() {
  override fun setupRecyclerView() {
    val delegate = recyclerView
    // With no recycler view, there is neither spacing nor padding. Otherwise it gets 3dp item
    // spacing, plus 12dp padding on the sides and top.
    if (delegate != null) {
      var offset = DimensionUtil.dpToPx(delegate.context, 3)
      delegate.addItemDecoration(GridSpanSpacingDecoration(offset, 3, spanSizeLookup()))
      offset = DimensionUtil.dpToPx(delegate.context, 12)
      delegate.setPadding(offset, offset, offset, 0)
    }
  }

  override val isHeaderEnabled: Boolean
    get() = false

  companion object {
  }
}

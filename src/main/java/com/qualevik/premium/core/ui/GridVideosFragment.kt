package com.qualevik.premium.core.ui

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AdapterFactory
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment

/**
 * A network card list laid out as a grid of video covers, three a row; the header (when enabled)
 * and the load-more footer take a whole row.
 */
open class GridVideosFragment : NetworkMixedListFragment() {

  /** Names the grid's page, e.g. a topic's trending or new videos. */
  open val detailTag: String
    get() = javaClass.simpleName

  /** True for the grids of a topic's detail page. */
  open val isTopicDetail: Boolean
    get() = false

  /** True when the first item is a header across the grid. */
  open val isHeaderEnabled: Boolean
    get() = true

  private val lookup = object : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
      val wholeRow = (isHeaderEnabled && position == 0) || position >= adapter.cardCount
      return if (wholeRow) SPAN_COUNT else 1
    }
  }

  fun spanSizeLookup(): GridLayoutManager.SpanSizeLookup = lookup

  override fun createLayoutManager(ctx: Context): RecyclerView.LayoutManager =
    GridLayoutManager(ctx, SPAN_COUNT).apply { spanSizeLookup = lookup }

  /** The holders of the grid's cards; the list's own ones unless a grid registers others. */
  open fun buildComponent(context: Context?): AdapterFactory.AdapterBuilder =
    super.createDataFactory(context ?: requireContext())

  override fun createDataFactory(context: Context): AdapterFactory.AdapterBuilder = buildComponent(context)

  /** Decorates the grid once its recycler view exists. */
  open fun setupRecyclerView() {
  }

  @Suppress("DEPRECATION")
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    setupRecyclerView()
  }

  companion object {
    const val SPAN_COUNT = 3
  }
}

/*
 * Configures a two-column vertical staggered grid feed. decorate adds spacing and lets content
 * scroll under the padding, createLayoutManager supplies the column layout, and createAdapter
 * registers the staggered video card and hooks every created view holder. Subclasses can add
 * registrations through configureBuilder, which runs just before build, and can change span
 * handling by overriding onViewHolderCreated.
 */
package app.core

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.qualevik.premium.core.mixed_list.core.data.log.exposure.ExposureStaggeredLayoutManager
import com.qualevik.premium.core.mixed_list.ui.viewholder.AspectRatioViewHolder

/**
 * 瀑布流布局处理
 */
open class StaggeredCardFeed : FeedConfig {
    override fun decorate(recyclerView: RecyclerView) {
        val itemSpacing = ScreenUtil.dpToPx(recyclerView.context, 8)
        val sideSpacing = ScreenUtil.dpToPx(recyclerView.context, 12)
        // Lets items draw into the list's padding while scrolling instead of being clipped at its
        // edge.
        recyclerView.clipToPadding = false
        recyclerView.addItemDecoration(
            SpacingItemDecoration(
                itemSpacing,
                sideSpacing,
                0
            )
        )
    }

    override fun createLayoutManager(context: Context): RecyclerView.LayoutManager {
        return ExposureStaggeredLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun createAdapter(
        context: Context,
        listener: CardClickListener
    ): AdapterFactory.AdapterBuilder {

        val builder = AdapterBuilderFactory.Builder()
            .setViewHolderFactory(CardViewHolderFactory2(context, listener))
            .setActionListener(listener)
            .register(
                1003,
                ResourceIds2.LayoutIds.card_staggered_video,
                AspectRatioViewHolder::class.java
            )
            .setViewHolderCreatedCallback(this::onViewHolderCreated)
        configureBuilder(builder)
        return builder.build()
    }

    open fun onViewHolderCreated(viewType: Int, holder: RecyclerView.ViewHolder) {
        // Any view holder whose type isRejectedCode does not flag is stretched across both
        // columns. The safe cast leaves untouched any holder whose layout params are not staggered
        // grid params.
        if (!ErrorCodes.isRejectedCode(viewType)) {
            (holder.itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)
                ?.isFullSpan = true
        }
    }

    override fun getViewType(): Int {
        return 10
    }

    protected open fun configureBuilder(builder: AdapterBuilderFactory.Builder) {
    }
}

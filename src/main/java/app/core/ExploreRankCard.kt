/*
 * Binds one ranking card in the explore list: it draws the cover and the first two users' avatars,
 * and makes each avatar open its own intent. The values come from the string annotations that
 * ExploreRepositoryImpl.toCard writes onto each child card, so the keys must match on both sides.
 * The base-class binding runs first.
 */
package app.core

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.load.DataSource
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.trello.rxlifecycle.components.RxFragment
import com.vstatus.premium.R

class ExploreRankCard(fragment: RxFragment, view: View, listener: CardClickListener, private val mAdapter: CardAdapter) :
    VideoCardViewHolder2(fragment, view, listener), AdapterProvider {

    override fun getAdapter(): CardAdapter = mAdapter

    override fun bindCard(card: Card?) {
        super.bindCard(card)
        // 70030-70033: id and avatar of the first and second user
        val deepLink1 = findAnnotation(70030)?.stringValue
        val avatarUrl1 = findAnnotation(70031)?.stringValue
        val deepLink2 = findAnnotation(70032)?.stringValue
        val avatarUrl2 = findAnnotation(70033)?.stringValue
        loadCover()
        loadAvatar(itemView.findViewById(R.id.iv_first_user_avatar), avatarUrl1)
        loadAvatar(itemView.findViewById(R.id.iv_second_user_avatar), avatarUrl2)
        // Listeners are set on every bind, so a reused holder drops the previous card's handlers.
        itemView.findViewById<ImageView>(R.id.iv_first_user_avatar).setOnClickListener {
            val intent = IntentFactory.createIntent(deepLink1.orEmpty(), "rank_creator")
            handleCardIntent(context, this@ExploreRankCard, card, intent)
        }

        itemView.findViewById<ImageView>(R.id.iv_second_user_avatar).setOnClickListener {
            val intent = IntentFactory.createIntent(deepLink2.orEmpty(), "rank_creator")
            handleCardIntent(context, this@ExploreRankCard, card, intent)
        }
    }

    private fun loadCover() {
        var coverUrl = findAnnotation(70028)?.stringValue
        // A null or blank cover value is swapped for a fixed non-blank string before loadImageUrl
        // is called.
        if (coverUrl.isNullOrBlank()) {
            coverUrl = "invalid_url"
        }
        val imgCreatorCover = itemView.findViewById<ImageView?>(R.id.iv_creator_cover)
        loadImageUrl(coverUrl, imgCreatorCover, R.drawable.bg_rank_creator_place_holder)
    }

    private fun loadAvatar(imageView: ImageView, url: String?) {
        ImageLoaders.with(fragment)
            .load(url)
            .centerCrop()
            .placeholder(R.drawable.bg_drawable_loading_default_round)
            .transform(ImageFadeInListener(imageView))
            .into(imageView)
    }

    private class ImageFadeInListener(private val view: ImageView) : NoOpImageLoadListener() {
        /**
         * Each time an image becomes ready, the view is reset to transparent and faded in over 500
         * ms.
         */
        override fun onResourceReady(dataSource: DataSource) {
            view.alpha = 0f
            view.animate().alpha(1f).setDuration(500).start()
        }
    }
}

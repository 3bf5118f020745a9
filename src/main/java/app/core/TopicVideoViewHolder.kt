/*
 * Binds a topic card that holds a nested list of videos: bindCard fills the topic name, view count
 * and hot icon from card annotations and keeps the data URI of the card's action as the video list
 * URL. createAdapter builds the nested adapter whose topic video items get this holder as their
 * TopicListUrlOwner, so they read the URL from the latest bindCard. Header clicks run the card
 * action and report a Click event, and exposure is reported once per card object through a flag
 * stored on the card.
 */
package app.core

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.alvatix.premium.log.ReportPropertyBuilder
import com.trello.rxlifecycle.components.RxFragment
import com.vstatus.premium.R
import app.core.ViewIds.Ids
import com.brarofen.base.utils.TextUtil

open class TopicVideoViewHolder(fragment: RxFragment, itemView: View, listener: CardClickListener) :
    BaseVideoCardViewHolder(fragment, itemView, listener, 3, 1, 3),
    CardViewHolderCallbacks, TopicListUrlOwner {

    private var videoListUrl: String? = null

    override fun initView(layout: Int, view: View?) {
        super.initView(layout, view)
        // The listener reads mCard at click time, so it acts on the card bound last, not on
        // whatever was present when initView ran.
        mHeaderView.setOnClickListener {
            handleAction(getContext(), this, mCard, mCard?.action)
            ReportPropertyBuilder.newBuilder().setEventName("Click")
                .setProperty("topic_name", topicName)
                .setProperty("card_id", mCard?.cardId)
                .reportEvent()
        }
    }

    private val topicName: String?
        get() = mCard?.let {
            CardAnnotations.getStringValue(it, 20005)
        }

    private val viewCount: Long
        get() = mCard?.let {
            CardAnnotations.getAnnotation(it, 70026)?.typedValue<Long>()
        } ?: 0L

    private val isHot: Boolean
        get() = mCard?.let {
            CardAnnotations.getAnnotation(it, 70027)?.typedValue<Boolean>()
        } ?: false

    override fun bindCard(card: Card) {
        super.bindCard(card)
        itemView.findViewById<TextView>(Ids.tv_topic_name)
            .text = topicName
        val viewCount = viewCount
        itemView.findViewById<TextView>(Ids.tv_count)
            .text = String.format(
            "%s %s",
            TextUtil.formatNumberWithDecimal(viewCount),
            getContext().resources.getQuantityString(com.brarofen.base.R.plurals.views, viewCount.toInt())
        )
        itemView.findViewById<ImageView>(Ids.iv_hot)
            .visibility = if (isHot) View.VISIBLE else View.GONE

        // get video list url
        videoListUrl = IntentHelper2.parseIntent(card.action)?.data?.toString()
    }

    override fun getVideoListUrl(): String? {
        return videoListUrl
    }

    override fun createAdapter(): CardAdapter {
        return CardAdapter(mFragment).also {
            it.setViewHolderFactory(
                AdapterBuilderFactory.Builder()
                    .setDefaultFactory(CardViewHolderFactory2(getContext(), actionListener))
                    .setActionListener(actionListener)
                    .register(
                        40038,
                        R.layout.card_topic_video
                    ) { fragment, view, adapter -> TopicVideoItemViewHolder(fragment!!, view, actionListener, this, adapter!!) }
                    .build()
            )
        }
    }

    override fun reportExposure() {
        val card = mCard ?: return
        // The flag lives on the card, so rebinding the same card object does not report again.
        if (isExposed()) {
            return
        }
        ReportPropertyBuilder.newBuilder().setEventName("Exposure")
            .setProperty("topic_name", topicName)
            .setProperty("card_id", card.cardId)
            .setProperty(
                "position_source",
                CardAnnotations.getPositionSource(card)
            )
            .reportEvent()
        setExposed(true)
    }

    override fun getRecyclerViewId(): Int {
        return R.id.recycler_view
    }

    override fun onViewAttached() {
    }

    override fun onViewDetached() {
    }

    override fun isExposed(): Boolean {
        return mCard?.exposed ?: false
    }

    override fun setExposed(exposed: Boolean) {
        mCard?.exposed = exposed
    }

    override fun getAutoPlayDelay(): Long {
        return 1000L
    }
}

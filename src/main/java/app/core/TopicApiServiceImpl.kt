package app.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alvatix.exoplayer.impl.Topic
import com.landatec.em.api.proto.TopicInfo
import com.landatec.em.api.proto.TopicSuggestion
import com.qualevik.premium.core.mixed_list.core.data.cache.CacheControl
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.core.mixed_list.core.entity.TabResponse
import rx.Observable

/**
 * The topic source on the topic service ([api]): a topic's details, the suggested topics, and the
 * topic lists of the mixed list (MixedListUrls: a topic's trending and newest videos, each page through
 * the translator set for its type; the topics).
 * Any other url is left to the next source.
 */
class TopicApiServiceImpl(
    private val context: Context,
    private val api: TopicApi,
    private val translateInterceptorProvider: ConfigStore2
) : TopicApiService {

    override fun getTopicDetail(topicId: Long): Observable<Topic> = api.getTopicDetail(topicId)

    /** The suggested topics from offset on, a title card each that opens the topic. */
    override fun getTimeline(offset: Int, limit: Int): Observable<ListPageResponse> =
        api.getSuggestCache(offset, limit).map { it.toListPageResponse(clear = offset == 0) }

    override fun fetchListPage(url: String?, offset: String?, pageSize: Int, forceRefresh: Boolean,
                               cacheControl: CacheControl?): Observable<ListPageResponse>? {
        val uri = Uri.parse(url ?: return null)
        val start = offset?.toIntOrNull() ?: 0
        if (uri.path == TOPICS_PATH) {
            return getTimeline(start, pageSize)
        }
        val videos = when (uri.path) {
            TRENDING_PATH, TOPIC_PAGE_PATH -> api::getTrendingVideos
            NEWEST_PATH -> api::getNewestVideos
            else -> return null
        }
        // A topic's page link names the topic "id"; the topic lists name it "topic_id".
        val topicId = (uri.getQueryParameter("topic_id") ?: uri.getQueryParameter("id"))?.toLongOrNull() ?: return null
        val pos = uri.getQueryParameter("pos") ?: POS
        return videos(topicId, start, pageSize).map {
            translateInterceptorProvider.get(it)?.translate(it) ?: it
        }.map {
            it.toListPageResponse(pos, VIDEO_SOURCE_FLAG, TOPIC_VIDEO_CARD, clear = start == 0)
        }
    }

    override fun fetchTab(intent: String?, position: Int, cacheControl: CacheControl?): Observable<TabResponse>? = null

    private fun TopicSuggestion.toListPageResponse(clear: Boolean): ListPageResponse =
        ListPageResponse.Builder()
            .card(data.filter { it.id != null && !it.name.isNullOrEmpty() }.map { it.toTopicCard() })
            .nextOffset(if (data.isEmpty() || next_offset == null || next_offset == 0) null else next_offset.toString())
            .clear(clear)
            .build()

    private fun TopicInfo.toTopicCard(): Card =
        CardBuilder.create()
            .setId(TITLE_CARD)
            .setAction(IntentFactory.createTopicIntent(name, id.toString(), POS).toUri(Intent.URI_INTENT_SCHEME))
            .addStringAnnotation(20001, display?.takeIf { it.isNotEmpty() } ?: "# $name")
            .build()

    companion object {
        private const val TOPICS_PATH = "/list/topic"
        private const val TRENDING_PATH = "/list/trending_topic"
        private const val NEWEST_PATH = "/list/new_topic"
        /** A topic's page (a topic card's action): its list is the topic's trending videos. */
        private const val TOPIC_PAGE_PATH = "/topic/detail"
        private const val POS = "topic.item"
        private const val VIDEO_SOURCE_FLAG = "FLAG_TOPIC"
        /** The title card (card_title). */
        private const val TITLE_CARD = 30003
        /** A topic's video (card_topic_video), as the topic grids and topic cards register it. */
        private const val TOPIC_VIDEO_CARD = 40038
    }
}

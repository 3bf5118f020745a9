package app.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.landatec.em.api.proto.RecommendedUserPagedList
import com.landatec.em.api.proto.User
import com.qualevik.premium.core.mixed_list.core.data.cache.CacheControl
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.core.mixed_list.core.entity.TabResponse
import rx.Observable

/**
 * The recommended-users list source: the recommended list, the users similar to one user, and list
 * urls whose path is one of the follow service's recommendation paths. Each page becomes one
 * horizontal container card holding a user card a user; any other url is left to the next source.
 */
class MixedListPageSourceImpl(
    private val context: Context,
    private val api: RecommendedUserApi
) : MixedListPageSource {

    override fun getListPage(): Observable<ListPageResponse> =
        api.getRecommendedUser(0, PAGE_SIZE).map { it.toListPageResponse() }

    override fun getTabListPage(tabId: String): Observable<ListPageResponse> =
        api.getSimilarUser(tabId, 0, PAGE_SIZE).map { it.toListPageResponse() }

    override fun fetchListPage(url: String?, offset: String?, pageSize: Int, forceRefresh: Boolean,
                               cacheControl: CacheControl?): Observable<ListPageResponse>? {
        val uri = Uri.parse(url ?: return null)
        val start = offset?.toIntOrNull() ?: 0
        return when (uri.path) {
            RCMD_PATH -> api.getRecommendedUser(start, pageSize)
            SIMILAR_PATH -> api.getSimilarUser(uri.getQueryParameter("userId") ?: return null, start, pageSize)
            else -> return null
        }.map { it.toListPageResponse() }
    }

    override fun fetchTab(intent: String?, position: Int, cacheControl: CacheControl?): Observable<TabResponse>? = null

    private fun RecommendedUserPagedList.toListPageResponse(): ListPageResponse {
        val container = CardBuilder.create()
            .setId(CONTAINER_CARD)
            .setCards(data.map { it.toUserCard() })
            .build()
        return ListPageResponse.Builder()
            .card(if (data.isEmpty()) emptyList() else listOf(container))
            .nextOffset(next_offset?.toString())
            .build()
    }

    private fun User.toUserCard(): Card {
        val intent = Intent().putExtra("user_id", id).putExtra("user_name", nickname)
        return CardBuilder.create()
            .setId(USER_CARD)
            .setAction(IntentUtils2.toAction(intent))
            .addStringAnnotation(20023, avatar)
            .addStringAnnotation(20024, nickname)
            // The user row's own avatar, name and bio (card_recommended_normal).
            .addStringAnnotation(20087, avatar)
            .addStringAnnotation(20005, nickname)
            .addStringAnnotation(20003, description)
            .build()
    }

    companion object {
        private const val PAGE_SIZE = 20
        private const val RCMD_PATH = "/em-follow/rcmd"
        private const val SIMILAR_PATH = "/em-follow/rcmdSimilar"
        /** RecommendedHorizontalContainerViewHolder's card. */
        private const val CONTAINER_CARD = 2012
        /** RecommendedUserPresenter's card. */
        private const val USER_CARD = 1171
    }
}

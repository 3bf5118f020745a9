/*
 * Turns the recommended-words API response into a list page of cards. getRecommendPage maps each
 * response through buildRecommendResponse. When there are default words, that method builds a
 * title card with a localized label, one card per word carrying a serialized search intent, and a
 * container card holding those word cards. Otherwise it returns an empty page. The returned page
 * holds the title followed by the container.
 */
package app.core

import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.feature.search.business.SearchConst
import com.qualevik.premium.feature.search.business.entity.SearchRecommendedWords
import com.alvatix.premium.app.PhoenixApplication
import com.brarofen.base.R
import rx.Observable

class RecommendRepository(
    private val apiService: SearchRecommendApi
) : RecommendDataSource {

    override fun getRecommendPage(idSearchEnable: Int): Observable<ListPageResponse> {
        return apiService.listRecommendWords()
            .map { buildRecommendResponse(it, idSearchEnable) }
    }

    private fun buildRecommendResponse(
        searchRecommendedWords: SearchRecommendedWords,
        idSearchEnable: Int
    ): ListPageResponse {
        val defaultWords = searchRecommendedWords.defaultWords
        // A null or empty word list gives a page with no cards, so the title never shows without
        // words.
        if (defaultWords.isNullOrEmpty()) {
            return ListPageResponse(emptyList(), null, false)
        }

        val title = CardBuilder
            .create()
            .setId(40017)
            .addStringAnnotation(
                20001,
                PhoenixApplication
                    .getAppContext()
                    .resources
                    .getString(R.string.recommended)
            )
            .build()

        val cardList = mutableListOf<Card>()
        // Each word becomes a card whose extra is a search intent tagged with the RECOMMEND origin
        // and the caller's flag, kept in response order.
        defaultWords.forEach {
            val intent = IntentFactory.createSearchIntent(
                it,
                SearchConst.SearchFrom.RECOMMEND.pos,
                idSearchEnable
            )
            val card = CardBuilder
                .create()
                .setId(40008)
                .setExtra(IntentUtils.toExtra(intent))
                .addStringAnnotation(20001, it)
                .build()

            cardList.add(card)
        }

        val containerCard = CardBuilder
            .create()
            .setId(40007)
            .setCards(cardList)
            .build()

        // Example: three default words give two top-level cards, the title and a container holding
        // three word cards.
        return ListPageResponse
            .Builder()
            .card(listOf(title, containerCard))
            .build()
    }
}

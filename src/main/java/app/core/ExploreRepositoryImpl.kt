/*
 * Turns the explore tab response into a mixed-list page. fetchListPage maps each emission through
 * toListPageResponse, which wraps all entries in one container card whose children come from
 * toCard. Those children carry the annotations that ExploreRankCard reads.
 */
package app.core

import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import rx.Observable

class ExploreRepositoryImpl(private val apiService: ExploreApi) : ExploreRepository {
    override fun fetchListPage(): Observable<ListPageResponse> {
        return apiService.fetchExploreTab().map { toListPageResponse(it) }
    }

    private fun toListPageResponse(response: ExploreRankResponse?): ListPageResponse {
        val items: List<ExploreRankListItem>? = response?.data?.list
        // A null response, data or list, or an empty list, gives ListPageResponse.EMPTY rather
        // than an empty container card.
        if (items == null || items.isEmpty()) {
            return ListPageResponse.EMPTY
        }
        val cardList = ArrayList<com.qualevik.premium.core.mixed_list.core.entity.Card>()
        val builder: CardBuilder = CardBuilder.create().setId(2015)
        // Order is kept: three entries yield one outer card holding three child cards in the same
        // order.
        val list = items.map { item: ExploreRankListItem -> toCard(item) }
        val card = builder.setCards(list).build()
        cardList.add(card)
        return ListPageResponse.Builder().card(cardList).build()
    }

    private fun toCard(item: ExploreRankListItem): Card {
        // 70028/70029: cover and link of the item; 70030-70033: id and avatar of the first two users
        val builder: CardBuilder = CardBuilder.create()
            .setId(40080)
            .setAction(item.skipUrl)
            .addIntAnnotation(20082, 1)

            .addStringAnnotation(70028, item.miniBanner)
            .addStringAnnotation(70029, item.skipUrl)

        // With no users, no user keys are added; with one user, only 70030 and 70031 are added;
        // any users beyond the second are ignored.
        if (item.users.isNotEmpty()) {
            builder.addStringAnnotation(70030, item.users[0].id)
            builder.addStringAnnotation(70031, item.users[0].avatar)
        }
        if (item.users.size >= 2) {
            builder.addStringAnnotation(70032, item.users[1].id)
            builder.addStringAnnotation(70033, item.users[1].avatar)
        }
        return builder.build()
    }
}

package app.core

import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.feature.samecity.entities.SameCity
import rx.Observable

/**
 * The same-city feeds and nearby cities from the server ([api]); a city's feed is asked for with
 * the signed-in user's gender (0 when signed out), and each page goes through the translator set for
 * its type.
 */
class SameCityFeedSourceImpl(
    private val api: SameCityApi,
    private val userManager: UserManager,
    private val translateInterceptorProvider: ConfigStore2
) : SameCityFeedSource {

    override fun getNearbyCities(latitude: Double, longitude: Double): Observable<List<SameCity>> =
        api.getSameCities(latitude, longitude).map { it.cities.orEmpty() }

    /** The first page (no cursor yet) replaces the list shown before. */
    override fun getSameCityFeed(city: SameCity, cursor: String?, offset: Int): Observable<ListPageResponse> {
        val gender = if (userManager.isLoggedIn) userManager.userInfo?.gender ?: 0 else 0
        return api.getLocationFeed(city.name, offset, PAGE_SIZE, gender)
            .map { translateInterceptorProvider.get(it)?.translate(it) ?: it }
            .map { it.toListPageResponse(POS, VIDEO_SOURCE_FLAG, LOCATION_CARD, clear = cursor == null) }
    }

    companion object {
        private const val PAGE_SIZE = 20
        private const val POS = "same_city"
        private const val VIDEO_SOURCE_FLAG = "FLAG_SAME_CITY"
        /** The same-city video card (SameCityCardSection), which shows the video's city or distance. */
        private const val LOCATION_CARD = 40060
    }
}

package app.core

import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import rx.Observable

/** The moments on the moment service; each page becomes comment cards (MomentCardMapper). */
class MomentRepositoryImpl(
    private val apiService: MomentApi,
    private val translateInterceptorProvider: ConfigStore2
) : MomentRepository {

    override fun loadComments(userId: String?, offset: Int, limit: Int): Observable<ListPageResponse> =
        apiService.listMoments(userId, offset, limit).map { it.toListPageResponse() }
}

package app.core

import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import rx.Observable

/**
 * The comments a user wrote, page by page, for the comments tab of the user's page.
 */
interface UserCommentsDataSource {
  fun loadComments(userId: String?, offset: Int, limit: Int): Observable<ListPageResponse>
}

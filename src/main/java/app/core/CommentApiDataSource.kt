package app.core

import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import rx.Observable

/**
 * A user's comments as the comment service lists them.
 */
class CommentApiDataSource(private val api: CommentApiService) : UserCommentsDataSource {
  override fun loadComments(userId: String?, offset: Int, limit: Int): Observable<ListPageResponse> =
    api.listUserComments(userId, offset, limit)
}

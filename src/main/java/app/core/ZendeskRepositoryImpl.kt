package app.core

import com.qualevik.feedback.model.ArticleSearchResult
import rx.Observable

/**
 * FeedbackPresenter backed by the help center API.
 */
class ZendeskRepositoryImpl(
        private val mZendeskApi: ZendeskApi,
        private val mRemoteConfig: RemoteConfigReader
) : FeedbackPresenter {

    override fun search(query: String, scope: String?, page: Int): Observable<ArticleSearchResult> {
        return mZendeskApi.search(query, ZendeskConfig.locale, scope, page)
    }
}

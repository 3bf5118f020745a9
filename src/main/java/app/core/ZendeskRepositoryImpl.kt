package app.core

import com.qualevik.feedback.model.ArticleSearchResult
import okhttp3.RequestBody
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

    override fun upload(fileName: String, body: RequestBody): Observable<String> {
        return mZendeskApi.upload(fileName, body).map {
            it.upload?.token ?: throw IllegalStateException("The upload answer has no token")
        }
    }
}

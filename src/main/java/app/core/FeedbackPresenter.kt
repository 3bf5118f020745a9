package app.core

import com.qualevik.feedback.model.ArticleSearchResult
import okhttp3.RequestBody
import rx.Observable

/**
 * What the help center screens ask of the help center: searching its articles and uploading the
 * feedback form's images.
 */
interface FeedbackPresenter {

    /**
     * Searches the articles for query within scope (null: everywhere); page counts from 1.
     */
    fun search(query: String, scope: String?, page: Int): Observable<ArticleSearchResult>

    /** Uploads a file; emits the token it is attached by, or fails when the answer has none. */
    fun upload(fileName: String, body: RequestBody): Observable<String>
}

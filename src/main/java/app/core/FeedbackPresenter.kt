package app.core

import com.qualevik.feedback.model.ArticleSearchResult
import rx.Observable

/**
 * What the help center screens ask of the help center: searching its articles.
 */
interface FeedbackPresenter {

    /**
     * Searches the articles for query within scope (null: everywhere); page counts from 1.
     */
    fun search(query: String, scope: String?, page: Int): Observable<ArticleSearchResult>
}

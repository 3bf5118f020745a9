/*
 * Passes both configuration lookups straight to FeedbackApi and adds no caching or mapping of its
 * own. Errors, and the scheduler set on the Retrofit service, come through unchanged.
 */
package app.core

import com.qualevik.feedback.model.FeedbackConfig
import com.qualevik.feedback.model.FeedbackConfigItem
import rx.Observable

class FeedbackRepositoryImpl(
        private val mFeedbackApi: FeedbackApi
) : FeedbackConfigRepository {

    override fun getFeedbackConfig(): Observable<FeedbackConfig> {
        return mFeedbackApi.getFeedbackConfig()
    }

    override fun getFeedbackConfigItem(itemId: String): Observable<FeedbackConfigItem> {
        return mFeedbackApi.getFeedbackConfigItem(itemId)
    }

}

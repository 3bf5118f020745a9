/*
 * Data source contract for feedback configuration, which returns the whole config or one item by
 * id as Observables.
 */
package app.core

import com.qualevik.feedback.model.FeedbackConfig
import com.qualevik.feedback.model.FeedbackConfigItem
import rx.Observable

interface FeedbackRepository {

    fun getFeedbackConfig(): Observable<FeedbackConfig>

    fun getFeedbackConfigItem(id: String): Observable<FeedbackConfigItem>

}

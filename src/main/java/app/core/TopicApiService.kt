/*
 * Declares a BaseApi service that returns a topic's details and a paged timeline as Observables.
 */
package app.core

import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.alvatix.exoplayer.impl.Topic
import rx.Observable

interface TopicApiService : BaseApi {
  /**
   * 获取视频话题详情。
   */
  fun getTopicDetail(topicId: Long): Observable<Topic>

  fun getTimeline(offset: Int, limit: Int): Observable<ListPageResponse>
}

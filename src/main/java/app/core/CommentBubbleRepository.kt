/*
 * Fetches one page of bubble comments and preloads their avatars. It then turns the page into a
 * timed stream of single comments on MainThreadHandler's scheduler, with timing taken from remote
 * config.
 */
package app.core

import com.landatec.em.api.proto.Comment
import com.qualevik.premium.feature.comment.business.entity.CommentBubbleConfig
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * 拉取气泡评论，并按远程配置的延迟和间隔逐条下发
 */
class CommentBubbleRepository(
    private val mDataSource: CommentDataSource,
    val mRemoteConfig: RemoteConfigReader,
) : CommentBubbleSource {

    /**
     * Read lazily on the first fetch and then kept for the repository's lifetime. If getObject
     * returns null, a default CommentBubbleConfig is used instead.
     */
    private val mConfig by lazy {
        mRemoteConfig.getObject(
            "KEY_COMMENT_BUBBLE_CONFIG",
            CommentBubbleConfig::class.java,
        ) ?: CommentBubbleConfig()
    }

    override fun fetchBubbleComments(dramaId: Long): Observable<Comment> {
        // Captured when the method is called, not on subscription, so any wait before subscribing
        // counts toward triggeredTime.
        val startTime = System.currentTimeMillis()
        return mDataSource.listBubbleComments(dramaId, null, mConfig.bubbleSize).observeOn(AndroidSchedulers.mainThread())
            .doOnNext(CommentAvatarPreloader)  // 预加载头像
            .observeOn(MainThreadHandler.scheduler)
            .flatMap {
                // 时间计算
                val elapsed = System.currentTimeMillis() - startTime

                // 触发延迟
                val delay = if (elapsed > mConfig.triggeredTime) {
                    0L
                } else {
                    // This is the remaining wait. With triggeredTime 3000 and 1200 ms elapsed, the
                    // first comment arrives after 1800 ms. Once 3000 ms have passed, it arrives at
                    // once.
                    mConfig.triggeredTime - elapsed
                }

                // 间隔：配置的间隔再加 500ms
                val interval = mConfig.interval + 500

                // A single comment is emitted once by timer and the stream then completes. Several
                // comments cycle without end; for example, an interval of 2000 emits a comment
                // every 2500 ms.
                if (it.comments.size == 1) {
                    // 单条数据不触发间隔
                    Observable.timer(delay, TimeUnit.MILLISECONDS).map(TimerCommentMapper(it))
                } else {
                    // 循环
                    Observable.interval(delay, interval, TimeUnit.MILLISECONDS).map(
                        IntervalCommentMapper(
                            it
                        )
                    )
                }
            }
    }
}

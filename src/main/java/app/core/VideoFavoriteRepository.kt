/*
 * Adds or removes one video from the user's favorites through the API and, once the call
 * completes, announces the change to the rest of the app through both RxBus and EventBus. Both
 * methods build a single-item FavoriteListBody from the video with its source key cleared. The
 * boolean passed to both notifications says which way the state changed.
 */
package app.core

import com.landatec.em.api.proto.FavoriteListBody
import com.landatec.em.api.proto.FavoriteType
import com.alvatix.exoplayer.impl.VideoDetailInfo
import com.brarofen.base.utils.RxBus
import java.util.Collections
import org.greenrobot.eventbus.EventBus
import rx.Observable

class VideoFavoriteRepository(private val apiService: RecommendationConfig) : VideoDetailLoader {

    override fun favorite(video: VideoDetailInfo): Observable<Void> {
        val item = CardMapper.toFavoriteItem(video)
            .newBuilder()
            .sourceKey(null)
            .build()
        val body = FavoriteListBody(Collections.singletonList(item))
        // The notifications run in doOnCompleted, so they fire only when the returned Observable
        // completes. An error skips them, and no local state change is announced.
        return apiService.favorite(FavoriteType.VIDEO, body)
            .doOnCompleted {
                // post EventBus local notification
                RxBus.getInstance().send(1016, video, true)
                EventBus.getDefault().post(
                    FavoriteChangedEvent(
                        video.videoId, video.getCreatorId(), true
                    )
                )
            }
    }

    override fun unfavorite(video: VideoDetailInfo): Observable<Void> {
        val item = CardMapper.toFavoriteItem(video)
            .newBuilder()
            .sourceKey(null)
            .build()

        val body = FavoriteListBody(Collections.singletonList(item))
        // Same as favorite, but calls the API's unfavorite and passes false to both notifications.
        return apiService.unfavorite(FavoriteType.VIDEO, body)
            .doOnCompleted {
                // post EventBus local notification
                RxBus.getInstance().send(1016, video, false)
                EventBus.getDefault().post(
                    FavoriteChangedEvent(
                        video.videoId, video.getCreatorId(), false
                    )
                )
            }
    }
}

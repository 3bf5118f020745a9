/*
 * Passes one pending recommendation insert to the observers of request; each newer call replaces
 * the pending one.
 */
package app.core

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alvatix.exoplayer.impl.VideoDetailInfo

/** Holds the recommendation a list should insert after the playing video. */
class RecommendViewModel : ViewModel() {
    class Request(val position: Int, val video: VideoDetailInfo, val feedSourceId: String?, val action: String)

    val request = MutableLiveData<Request?>()

    fun insertRecommend(position: Int, video: VideoDetailInfo, feedSourceId: String?, action: String) {
        request.value = Request(position, video, feedSourceId, action)
    }

    /**
     * Observers receive null; clearing stops LiveData from replaying a request that was already
     * handled to observers that attach later.
     */
    fun clear() {
        request.value = null
    }
}

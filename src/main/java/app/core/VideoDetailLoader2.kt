/*
 * Contract for loading video detail with a timeout, and for preloading it.
 */
package app.core

import com.alvatix.exoplayer.impl.VideoDetailInfo
import rx.Observable

interface VideoDetailLoader2  {
    fun loadDetail(entry: VideoDetailInfo, timeOut: Long): Observable<Boolean?>

    fun preload(entry: VideoDetailInfo)
}

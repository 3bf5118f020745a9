package app.core

import com.alvatix.exoplayer.impl.VideoDetailInfo
import java.util.concurrent.CopyOnWriteArrayList

/** Tells the screens that show a video that the user deleted it on the server. */
object VideoDeleteNotifier {

    interface Listener {
        fun onVideoDeleted(info: VideoDetailInfo?)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun notifyDeleted(info: VideoDetailInfo?) {
        listeners.forEach { it.onVideoDeleted(info) }
    }
}

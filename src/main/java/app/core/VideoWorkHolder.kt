/*
 * Keeps, for the whole process, one StreamingReleaser as the VideoWorkEngine and one
 * WorkEventReceiver as the WorkEventListener, both built once inside a lazily created singleton.
 */
package app.core

import android.content.Context

class VideoWorkHolder private constructor(context: Context) {

    private val context: Context
    val videoEngine: VideoWorkEngine

    val eventListener: WorkEventListener

    init {
        this.context = context
        // The engine receives the application context, because getInstance passes only that
        // context.
        videoEngine = StreamingReleaser(context)
        eventListener = WorkEventReceiver()
    }

    companion object {
        @Volatile
        private var INSTANCE: VideoWorkHolder? = null

        fun getInstance(context: Context): VideoWorkHolder {
            // Double-checked locking on a volatile field, so only one holder, and therefore one
            // engine, is ever built; contexts passed after the first call are ignored.
            return INSTANCE ?: synchronized(this) {
                    INSTANCE ?: VideoWorkHolder(context.applicationContext).also { INSTANCE = it }
                }
        }
    }
}

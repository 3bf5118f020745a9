/*
 * Keeps one BgmDownloadManager for the whole process as its MusicDownloadListener, inside a lazily
 * created singleton.
 */
package app.core

import android.content.Context

class MusicDownloaderHolder private constructor(context: Context) {
    private val appContext: Context
    val musicDownloader: MusicDownloadListener

    init {
        // getInstance is the only caller, and it passes applicationContext, so the stored context
        // is always the application context.
        appContext = context
        musicDownloader = BgmDownloadManager()
    }

    companion object {
        @Volatile
        private var instance: MusicDownloaderHolder? = null

        fun getInstance(context: Context): MusicDownloaderHolder {
            // The volatile read lets later calls return without locking; the re-check inside
            // synchronized stops two first callers from creating two managers.
            return instance
                ?: synchronized(this) {
                    // The context from any call after the first is ignored, because the existing
                    // instance is returned.
                    instance ?: MusicDownloaderHolder(context.applicationContext).also {
                        instance = it
                    }
                }
        }
    }
}

package app.core

import com.qualevik.premium.feature.download.log.VideoDownloadInfo

/**
 * Counts the videos the user downloaded from the download popups and keeps when the last one
 * finished, in the local config (the count is what ShareAppGuidePopup reads).
 */
class DownloadRecordSource(private val localConfig: ConfigStore) {

    fun recordDownload(info: VideoDownloadInfo) {
        localConfig.putInt2(KEY_DOWNLOAD_COUNT, getDownloadCount() + 1)
        localConfig.putLong2(KEY_LAST_DOWNLOAD_TIME, System.currentTimeMillis())
        info.contentId?.let { localConfig.putString2(KEY_LAST_DOWNLOAD_ID, it) }
    }

    fun getDownloadCount(): Int = localConfig.getInt2(KEY_DOWNLOAD_COUNT)

    fun getLastDownloadTime(): Long = localConfig.getLong2(KEY_LAST_DOWNLOAD_TIME)

    companion object {
        private const val KEY_DOWNLOAD_COUNT = "KEY_VIDEO_DOWNLOADED_COUNT"
        private const val KEY_LAST_DOWNLOAD_TIME = "KEY_POPUP_LAST_DOWNLOAD_TIME"
        private const val KEY_LAST_DOWNLOAD_ID = "KEY_POPUP_LAST_DOWNLOAD_ID"
    }
}

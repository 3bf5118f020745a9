/*
 * Mutable record of one download. FileDownloader fills downloadName, filePath, fileSize and
 * percent, and the same object is saved in the DownloadStore and emitted to subscribers.
 */
package app.core

import com.qualevik.premium.feature.download.log.VideoDownloadInfo

data class FileInfo(
    var fileName : String? = null,
    var downloadName : String? = null,
    var fileUrl: String? = null,
    var fileType: String? = null,
    var identity: String? =null,
    var filePath: String? = null,
    var fileSize: Long = 0,
    var currentSize: Long = 0,
    var percent: Int = 0,
    var throwable: Throwable? =null,
    var downloadInfo: VideoDownloadInfo? =null
)

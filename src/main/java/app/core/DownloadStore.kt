/*
 * Storage for FileInfo download records keyed by an identity string. FileDownloader writes through
 * updateDownloadStatus, which reports when the write finishes or fails to an optional Rx
 * subscriber.
 */
package app.core

import rx.Observable
import rx.Subscriber

interface DownloadStore {
    fun observeDownloadInfo(identity: String): Observable<FileInfo?>
    fun getDownloadInfo(identity: String?): FileInfo?
    fun removeDownloadInfo(identity: String?, subscriber: Subscriber<Unit>? = null)
    fun updateDownloadStatus(
        identity: String?,
        fileInfo: FileInfo?,
        subscriber: Subscriber<Unit>? = null
    )
    fun count(): Long
    fun getAllTasks(): List<DownloadRecord>
}

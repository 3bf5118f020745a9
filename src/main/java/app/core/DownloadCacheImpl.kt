/*
 * Tracks downloads in two places: an in-memory map holding the latest FileInfo per key, and
 * database rows that are written only once a download reaches 100 percent. On completion the
 * download file is renamed to its final path, the record is time-stamped, MP4 header times may be
 * rewritten, and the row is inserted. All of this runs on the IO scheduler, and the result is
 * delivered on the Android main thread. Removal clears both the map entry and the row.
 */
package app.core

import androidx.annotation.WorkerThread
import com.qualevik.premium.core.data.AppDatabase
import com.brarofen.base.media.Mp4Box
import com.brarofen.base.media.Mp4MetaParser
import java.io.File
import java.io.RandomAccessFile
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 下载缓存管理
 */
class DownloadCacheImpl(
        val database: AppDatabase,
        private val localConfig: ConfigStore,
        private val remoteSwitch: FlagStore) : DownloadStore {

    /**
     * Starts empty, gains entries only in updateDownloadStatus and loses them in
     * removeDownloadInfo, so downloads from earlier runs are found only through the database
     * queries.
     */
    private val fileInfoMap = HashMap<String, FileInfo?>()

    override fun getDownloadInfo(url: String?): FileInfo? {
        // A null or empty URL returns null without a map lookup.
        if (!url.isNullOrEmpty()) {
            return fileInfoMap[url]
        }
        return null
    }

    override fun observeDownloadInfo(key: String): Observable<FileInfo?> {
        // The query runs on IO at subscribe time. When no row exists, the callable yields null and
        // the Observable emits null rather than an error.
        return Observable.fromCallable {
            val downloadRecord = queryDownloadedVideo(key)
            downloadRecord?.let {
                DownloadRecordToFileInfo.convert(it)
            }
        }.subscribeOn(Schedulers.io())
    }

    private fun queryDownloadedVideo(key: String?): DownloadRecord? {
        if (!key.isNullOrEmpty()) {
            val data = database.downloadDao().queryByKey(key)
            // queryByKey returns a list; only its first row is used.
            if (data.isNotEmpty()) {
                return data[0]
            }
        }
        return null
    }

    override fun updateDownloadStatus(key: String?, downloadInfo: FileInfo?, subscriber: Subscriber<Unit>?) {
        // With an empty key the map is not touched, but a 100-percent report still goes on to
        // persist the record.
        if (!key.isNullOrEmpty() && downloadInfo != null) {
            fileInfoMap[key] = downloadInfo
        }
        // Only a percent of exactly 100 triggers persistence; any other value, or a null info,
        // just completes the subscriber.
        if (downloadInfo != null && downloadInfo.percent == 100) { //下载完毕
            // 下载完毕
            val downloadedVideo = FileInfoToDownloadRecord.convert(downloadInfo)
            // If the conversion fails, the error reaches the subscriber when there is one and is
            // dropped otherwise.
            if (downloadedVideo == null) {
                if (subscriber == null) {
                    return
                }
                subscriber.onError(RuntimeException("FileInfo can't transform to DownloadedVideo"))
                return
            }

            Observable.fromCallable {
                // 将下载名对应的文件重命名为最终路径
                val desFile = File(downloadInfo.filePath)
                // The in-progress file sits beside the final one under downloadName. For example,
                // a filePath of /d/v.mp4 with downloadName v.part renames /d/v.part to /d/v.mp4.
                val srcFile = File(desFile.parent, downloadInfo.downloadName)
                srcFile.renameTo(desFile)
                downloadedVideo.updateTime(System.currentTimeMillis())
                // Runs after the rename, so the file at the final path is the one edited. An
                // exception here goes to onError and skips the insert.
                updateMp4MetaTime(downloadedVideo.filePath, downloadedVideo.mediaTime)
                database.downloadDao().insert(downloadedVideo)
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber ?: ResultSubscriber())
        } else {
            // 下载一般信息
            subscriber?.onCompleted()
        }
    }

    override fun removeDownloadInfo(key: String?, subscriber: Subscriber<Unit>?) {
        // A null key does nothing, and the subscriber is never called. Without observeOn, the
        // delete's callbacks arrive on the IO thread.
        key?.let {
            fileInfoMap.remove(key)
            Observable.fromCallable {
                database.downloadDao().delete(key)
            }.subscribeOn(Schedulers.io()).subscribe(subscriber ?: ResultSubscriber())
        }
    }

    override fun getAllTasks(): List<DownloadRecord> {
        // Unlike the observe methods, this calls the DAO synchronously on the caller's thread.
        return database.downloadDao().getAll()
    }

    override fun count(): Long {
        return database.downloadDao().count()
    }

    @WorkerThread
    private fun updateMp4MetaTime(path: String, time: Long) {
        // The rewrite happens only when the remote flag store contains this key.
        if (!remoteSwitch.contains("KEY_ENABLE_UPDATE_MP4_META_TIME")) {
            return
        }
        var box: Mp4Box? = null
        var file: RandomAccessFile? = null
        try {
            file = RandomAccessFile(path, "rw")
            box = Mp4MetaParser.parse(file)
            box.updateTime(time, time)
        } finally {
            // Closes the box when parsing succeeded; otherwise closes the raw file and swallows
            // any close error.
            if (box != null) box.closeQuietly() else runCatching { file?.close() }
        }
    }

}

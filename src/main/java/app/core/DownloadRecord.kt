package app.core

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One finished download: the key it was downloaded under (the video url), where the file lies,
 * where the download started (source, e.g. CARD_DOWNLOAD), when it finished (time) and the media
 * time written into the file.
 */
@Entity(tableName = "download_record")
data class DownloadRecord(
    @PrimaryKey var key: String,
    @ColumnInfo(name = "file_path") var filePath: String,
    @ColumnInfo(name = "title") var title: String? = null,
    @ColumnInfo(name = "source") var source: String? = null,
    @ColumnInfo(name = "time") var time: Long = 0,
    @ColumnInfo(name = "media_time") var mediaTime: Long = 0
) {
    /** Marks the record finished at time; the file's media time follows it. */
    fun updateTime(time: Long) {
        this.time = time
        this.mediaTime = time
    }
}

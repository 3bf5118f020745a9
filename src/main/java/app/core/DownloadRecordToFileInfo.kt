package app.core

import java.io.File

/**
 * The FileInfo of a stored, finished download: complete, sized as its file on disk.
 */
object DownloadRecordToFileInfo {
    fun convert(record: DownloadRecord): FileInfo {
        val size = File(record.filePath).length()
        return FileInfo(
            fileName = record.title,
            fileUrl = record.key,
            identity = record.key,
            filePath = record.filePath,
            fileSize = size,
            currentSize = size,
            percent = 100,
        )
    }
}

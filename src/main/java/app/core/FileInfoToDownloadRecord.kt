package app.core

/**
 * A finished download's record: its identity is the key, the video's title (else the file name)
 * the title and the file URL the source. Null when the identity or the path is missing.
 */
object FileInfoToDownloadRecord {
    fun convert(info: FileInfo): DownloadRecord? {
        val key = info.identity
        val path = info.filePath
        if (key.isNullOrEmpty() || path.isNullOrEmpty()) {
            return null
        }
        return DownloadRecord(key, path, info.downloadInfo?.title ?: info.fileName, info.fileUrl)
    }
}

package app.core

/**
 * A finished download's record: its identity is the key, the video's title (else the file name)
 * the title and where it started the source (a share's SHARE_DOWNLOAD, else a card's
 * CARD_DOWNLOAD, as the download login gate counts them). Null when the identity or the path is
 * missing.
 */
object FileInfoToDownloadRecord {
    fun convert(info: FileInfo): DownloadRecord? {
        val key = info.identity
        val path = info.filePath
        if (key.isNullOrEmpty() || path.isNullOrEmpty()) {
            return null
        }
        val source = if (info.downloadInfo?.from == "share") "SHARE_DOWNLOAD" else "CARD_DOWNLOAD"
        return DownloadRecord(key, path, info.downloadInfo?.title ?: info.fileName, source)
    }
}

package app.core

/**
 * Posted when the download popup opens; [from] tells which screen opened it.
 */
data class DownloadPopupShowEvent(val from: String)

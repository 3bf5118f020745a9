package app.core

/**
 * Posted when the download popup opened from the share sheet closes.
 */
class DownloadPopupClosedEvent

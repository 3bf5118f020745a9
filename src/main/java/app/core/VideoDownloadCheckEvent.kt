package app.core

/**
 * Asks the download list to look again for the record of the video being shared.
 */
class VideoDownloadCheckEvent

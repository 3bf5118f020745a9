package app.core

/**
 * Posted when the video share sheet goes away.
 */
class VideoShareDismissEvent

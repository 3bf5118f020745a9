package app.core

/** A quality a video can play in, by its alias such as "720p". */
data class VideoQuality(val alias: String)

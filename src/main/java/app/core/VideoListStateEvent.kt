/*
 * Event pairing an optional video url with an integer list state.
 */
package app.core

class VideoListStateEvent(val videoUrl: String?, val listState: Int)

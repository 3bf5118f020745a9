package app.core

/** A topic card that knows the url of its topic's video list, which its video items page through. */
interface TopicListUrlOwner {
    fun getVideoListUrl(): String?
}

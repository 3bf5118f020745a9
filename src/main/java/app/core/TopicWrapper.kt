package app.core

import com.alvatix.exoplayer.impl.Topic

/**
 * Wrapper class to adapt Topic implementation to TopicSpanSource interface
 */
class TopicWrapper(val topic: Topic) : TopicSpanSource {
    /**
     * Reads through to the wrapped Topic on every access, so nothing is cached.
     */
    override val topicId: Long
        get() = topic.id

    override val topicName: String
        get() = topic.name
}

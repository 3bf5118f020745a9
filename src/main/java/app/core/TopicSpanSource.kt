package app.core

/**
 * What a TopicLinkSpan shows and links to.
 */
interface TopicSpanSource {
  val topicId: Long
  val topicName: String
}

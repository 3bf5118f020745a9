/*
 * Renders a topic node as a clickable TopicLinkSpan that wraps a Topic built from the node's
 * parsed id and name. An id of 0 marks a topic that is still being created: its span takes the
 * primary text color, and a click shows a short toast. For any other id, a click builds an intent
 * from the topic name, the id and "video.detail" and sends it to the CardClickListener.
 */
package app.core

import android.content.Context
import com.qualevik.premium.core.ui.widget.at.HyperContentTextView.Renderer
import com.snappea.hypercontent_parser.ContentType
import com.alvatix.exoplayer.impl.Topic

internal class TopicRenderer(
    private val mContext: Context,
    private val mActionListener: CardClickListener,
    private val mStyle: TextStyle,
    private val clickInterceptor: ((TopicLinkSpan) -> Boolean)?
) : Renderer<ContentMapNode> {
    override fun getType(): ContentType {
        return ContentType.TOPIC
    }

    override fun render(content: ContentMapNode): CharSequence {
        val id = IdParser.parse(content.map["id"] as String?)
        val name = content.map["name"] as String?
        if (name == null) {
            // Only a missing name falls back to raw content; the id goes through IdParser whatever
            // it holds.
            return content.content
        }
        val topic = Topic(id, name, null, null, null, 0, null, false)
        val topicSpan = TopicLinkSpan(mContext, TopicWrapper(topic), mStyle)
        val isCreating = id == 0L
        if (isCreating) {
            topicSpan.setColor(mContext.resources.getColor(AppResources.ColorIds.text_primary_color))
        }
        topicSpan.setOnTopicClickListener(object : TopicLinkSpan.OnTopicClickListener {
            override fun onTopicClick(span: TopicLinkSpan) {
                // An interceptor that returns true consumes the click; a null interceptor or a
                // false result lets the default handling run.
                if (clickInterceptor?.invoke(span) == true) {
                    return
                }
                if (isCreating) {
                    ToastHelper.showShortToast(
                        mContext,
                        mContext.resources.getString(AppResources.StringIds.topic_page_is_creating)
                    )
                } else {
                    val intent = createIntent(topic.name, topic.id.toString(), "video.detail")
                    mActionListener.handleCardIntent(mContext, null, intent)
                }
            }
        })
        return topicSpan.asCharSequence()
    }
}

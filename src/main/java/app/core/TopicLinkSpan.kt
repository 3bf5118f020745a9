/*
 * Turns a topic into a clickable span over " #name " text, which is also serialised as a link
 * through LinkBuilder with type, id and name parameters. Drawing applies the chosen TextStyle
 * first, then any color override. Clicks go to the registered OnTopicClickListener, if there is
 * one.
 */
package app.core

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.view.View
import com.snappea.hypercontent_parser.ContentType

/**
 * A clickable topic link whose look comes from the given style, drawn in the color set with
 * setColor where one is set.
 */
open class TopicLinkSpan(
    private val context: Context,
    open val topic: TopicSpanSource,
    private val style: TextStyle = DefaultTextStyle(context)
) : BaseClickableSpan<TopicSpanSource>() {

    private var listener: OnTopicClickListener? = null
    private var color: Int? = null
    open val displayText: CharSequence
        get() = " #${topic.topicName} "

     /**
      * The span covers the whole display text, padding spaces included: name cat gives " #cat ",
      * span 0 to 6. EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of it.
      */
     override fun getSpannable(): CharSequence {
        return SpannableString(displayText).apply {
            setSpan(this@TopicLinkSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * The topic id goes in as a string, so 42 becomes "42", and the link text is the padded
     * display text.
     */
    override fun getLinkUrl(): String {
        val params = mapOf(
            "type" to ContentType.TOPIC.type,
            "id" to topic.topicId.toString(),
            "name" to topic.topicName
        )
        return LinkBuilder.buildLink(params, displayText.toString())
    }

    fun interface OnTopicClickListener {
        fun onTopicClick(topicSpan: TopicLinkSpan)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        style.applyStyle(ds)
        color?.let { ds.color = it }
    }

    fun setOnTopicClickListener(listener: OnTopicClickListener) {
        this.listener = listener
    }

    fun setColor(color: Int) {
        this.color = color
    }

    override fun onClick(widget: View) {
        // With no listener set, a click does nothing.
        listener?.onTopicClick(this)
    }

    companion object

}

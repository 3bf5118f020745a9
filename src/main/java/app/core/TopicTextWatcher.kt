package app.core

import android.content.Context
import android.text.SpannableStringBuilder
import android.widget.EditText

/**
 * Keeps an edit span on the '#' topic being typed and reports edit spans it removes.
 */
class TopicTextWatcher(
    private val context: Context,
    private val topicRemovedListener: OnTopicRemovedListener?,
    private val textChangedListener: OnTextChangedListener?
) {

    interface OnTopicRemovedListener {
        fun onTopicRemoved(editText: EditText, start: Int, end: Int)
    }

    interface OnTextChangedListener {
        fun onTextChanged(editText: EditText, start: Int, end: Int)
    }

    companion object

    /**
     * Build a SpannableStringBuilder with a topic edit span from text containing a topic marker.
     * @param context Context
     * @param editText EditText to apply spans to
     * @param text Text potentially containing a topic (marked with #)
     * @return SpannableStringBuilder with topic span applied, or null if no topic found
     */
    fun buildTopicText(context: Context, editText: EditText, text: CharSequence?): SpannableStringBuilder? {
        if (text == null || !text.contains("#")) return null

        // Only the first '#' counts. "hi #cat #dog" keeps "hi " plain and marks "#cat #dog".
        val hashIndex = text.indexOf("#")
        val beforeText = text.subSequence(0, hashIndex).toString()
        val afterText = text.subSequence(hashIndex, text.length).toString()

        val topicEditSpan = TopicEditSpan(context)
        val formattedTopic = topicEditSpan.applySpan(editText, afterText)

        return SpannableStringBuilder(beforeText).apply {
            append(formattedTopic)
        }
    }

    fun onTextChanged(editText: EditText, start: Int, end: Int) {
        // Spans are updated before the listener runs, so the listener sees the new marking.
        updateTopicSpans(editText, start, end)
        textChangedListener?.onTextChanged(editText, start, end)
    }

    private fun updateTopicSpans(editText: EditText, start: Int, end: Int) {
        // Topic edit spans in the whole text and in the given range
        val existingSpans = editText.editableText.getSpans(
            0,
            editText.text.length,
            TopicEditSpan::class.java
        )
        val affectedSpans = editText.editableText.getSpans(
            start,
            end,
            TopicEditSpan::class.java
        )

        // If no edit span touches the changed range, every edit span is dropped. Bounds are read
        // before removal because a removed span has no position.
        if (affectedSpans.isNullOrEmpty()) {
            // No edit span in the range: remove all of them
            existingSpans.forEach { span ->
                val spanStart = editText.editableText.getSpanStart(span)
                val spanEnd = editText.editableText.getSpanEnd(span)
                editText.editableText.removeSpan(span)
                topicRemovedListener?.onTopicRemoved(editText, spanStart, spanEnd)
            }
        }

        // Find current topic being typed
        val text = editText.editableText.subSequence(0, end).toString()
        val topicStart = findTopicStart(text)
        if (topicStart < 0) return

        // The topic ends at the given end, or at a later '@'
        var endIndex = end
        // The topic stops at a later '@': "#cat@bob" gives "#cat".
        val linkStart = text.lastIndexOf("@")
        if (linkStart > topicStart) {
            endIndex = linkStart
        }

        // Get topic text and apply span
        val topicEditSpan = TopicEditSpan(context)
        val topicText = text.substring(topicStart, endIndex)
        // A topic containing whitespace is left unmarked.
        if (topicText.contains(Regex("[\\s]+"))) {
            return
        }
        // Text already covered by a topic link is never re-marked.
        val links = editText.editableText.getSpans(
            topicStart,
            endIndex,
            TopicLinkSpan::class.java
        )
        if (links.isNullOrEmpty()) {
            // No topic link here yet, so mark the typed topic with an edit span
            if (affectedSpans.isNotEmpty()) {
                affectedSpans.forEach { span ->
                    val spanStart = editText.editableText.getSpanStart(span)
                    val spanEnd = editText.editableText.getSpanEnd(span)
                    // If these exact bounds are already marked, return early so the text isn't
                    // replaced again.
                    if (spanStart == topicStart && spanEnd == endIndex) {
                        return
                    }
                }
            }
            val spannedTopic = topicEditSpan.applySpan(editText, topicText)
            // The replacement carries the new span, and applySpan has already cleared the older
            // one.
            editText.editableText.replace(topicStart, endIndex, spannedTopic)
        }

    }

    private fun findTopicStart(text: String): Int {
        var modifiedText = text
        val hashIndex = modifiedText.lastIndexOf("#")
        if (hashIndex < 0) return hashIndex

        // A trailing '#' right after a letter or digit does not start a topic
        while (modifiedText.length >= 2 && modifiedText.endsWith("#")) {
            val prev = modifiedText.substring(modifiedText.length - 2, modifiedText.length - 1)
            if (prev.matches(Regex("^[a-z0-9A-Z\\u00C0-\\u00FF]+$"))) {
                modifiedText = modifiedText.substring(0, modifiedText.length - 1)
            } else {
                break
            }
        }
        return modifiedText.lastIndexOf("#")
    }
}

/*
 * Shows HTML text in a TextView and routes link taps to a listener supplied by the caller,
 * replacing the default URL handling. setHtmlFromResource loads a string resource and hands it to
 * setHtmlContent. That method parses the HTML, swaps each URLSpan for a UrlClickableSpan carrying
 * the same URL, and installs LinkMovementMethod so that taps reach those spans.
 */
package app.core

import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat

/**
 * 支持html的文本处理help类
 *
 */
object HtmlTextHelper {
    /**
     * 给textView显示内容,支持html的字符串
     *
     * @param strId    string的id
     * @param flag     html类型
     */
    fun TextView.setHtmlFromResource(
        @StringRes strId: Int,
        flag: Int = 0,
        urlListener: UrlClickListener
    ) {
        val htmlString = context.getString(strId)
        setHtmlContent(htmlString, flag, urlListener)
    }

    /**
     * 给textView显示内容,支持html的字符串
     */
    fun TextView.setHtmlContent(
        htmlText: String,
        flag: Int,
        urlListener: UrlClickListener
    ) {
        val spanned = HtmlCompat.fromHtml(htmlText, flag)
        // fromHtml returns a Spanned that cannot be edited, so it is copied into a builder before
        // the spans are replaced.
        val spannedString = SpannableStringBuilder(spanned)
        val spans = spannedString.getSpans<URLSpan>(0, spanned.length, URLSpan::class.java)
        for (span in spans) {
            replaceUrlSpan(spannedString, span, urlListener)
        }
        text = spannedString
        // Without LinkMovementMethod, the ClickableSpans would never receive taps.
        movementMethod = LinkMovementMethod.getInstance()
    }

    private fun replaceUrlSpan(
        stringBuilder: SpannableStringBuilder,
        span: URLSpan,
        urlListener: UrlClickListener
    ) {
        val start = stringBuilder.getSpanStart(span)
        val end = stringBuilder.getSpanEnd(span)
        val flags = stringBuilder.getSpanFlags(span)
        val url = span.url
        // Start, end and flags are read before removeSpan because the old span's positions can no
        // longer be queried once it is removed. The new span covers exactly the same text.
        stringBuilder.setSpan(UrlClickableSpan(url, urlListener), start, end, flags)
        stringBuilder.removeSpan(span)
    }

    interface UrlClickListener {
        fun onUrlClick(widget: View, url: String)
    }

    private class UrlClickableSpan(private val url: String, private val listener: UrlClickListener) :
        ClickableSpan() {
        override fun onClick(widget: View) {
            listener.onUrlClick(widget, url)
        }
    }
}

package com.qualevik.premium.core.ui.widget

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A description text. In LINK mode the link text follows it, in the link colour, and a tap on the
 * view is the tap on that link; in NORMAL mode only the text shows. With dontConsumeNonUrlClicks a
 * tap outside a link is left to the views below.
 */
class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    enum class WorkMode { NORMAL, LINK }

    private var workMode = WorkMode.NORMAL
    private var linkText: CharSequence? = null
    private var dontConsumeNonUrlClicks = true
    private var rawText: CharSequence? = text
    var linkColor: Int = Color.rgb(0x21, 0x96, 0xF3)

    fun setLinkText(text: CharSequence?) {
        linkText = text
        render()
    }

    fun setWorkMode(mode: WorkMode) {
        workMode = mode
        render()
    }

    fun setDontConsumeNonUrlClicks(dontConsume: Boolean) {
        dontConsumeNonUrlClicks = dontConsume
        isClickable = !dontConsume || hasOnClickListeners()
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        rawText = text
        super.setText(compose(text), type)
    }

    private fun render() {
        super.setText(compose(rawText), BufferType.NORMAL)
    }

    private fun compose(text: CharSequence?): CharSequence? {
        val link = linkText
        if (workMode != WorkMode.LINK || link.isNullOrEmpty()) {
            return text
        }
        val builder = SpannableStringBuilder(text ?: "")
        if (builder.isNotEmpty()) builder.append(' ')
        val start = builder.length
        builder.append(link)
        builder.setSpan(ForegroundColorSpan(linkColor), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }
}

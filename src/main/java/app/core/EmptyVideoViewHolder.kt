/*
 * Builds the text of an empty-timeline card: the nothing_left string and, when the parent fragment
 * is a HomeFeedFragment whose first tab has a name and an action URI with a path, a second line
 * from more_fun_videos_in_feed. On that line the trailing tab name is a bold, accent-coloured
 * clickable span, followed by " :D". Tapping the span posts an AutoSelectHomeFeedTabEvent carrying
 * the URI path on the default EventBus. findViews has to run before bindCard, because bindCard
 * writes only into the text view that findViews stored.
 */
package app.core

import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.entity.Tab
import com.qualevik.premium.core.ui.widget.OpenLinkMethodTextView
import com.qualevik.premium.feature.feed.ui.fragment.HomeFeedFragment
import com.trello.rxlifecycle.components.RxFragment
import com.vstatus.premium.R
import org.greenrobot.eventbus.EventBus

class EmptyVideoViewHolder(fragment: RxFragment,
                           view: View,
                           listener: CardClickListener) : BaseCardViewHolder(fragment, view, listener) {
    private var textView: OpenLinkMethodTextView? = null

    override fun findViews(viewType: Int, view: View?) {
        textView = view?.findViewById<OpenLinkMethodTextView>(R.id.tv_hypertext)
    }

    override fun bindCard(card: Card?) {
        // The card argument is not read, so the text depends only on the host fragment's first
        // tab.
        if (textView != null) {
            textView!!.setText(buildEmptyText())
        }
    }

    private fun buildEmptyText(): CharSequence {
        val hostContext = context
        val nothingLeft = hostContext.resources.getString(com.brarofen.base.R.string.nothing_left)
        val tab = firstTab
        // A null anywhere along tab, name, action, parsed URI or path falls back to the plain
        // nothing_left string.
        if (tab != null) {
            val name = tab.name
            if (name != null) {
                val actionUri = tab.action
                if (actionUri != null) {
                    val uri = Uri.parse(actionUri)
                    if (uri != null) {
                        val path = uri.path
                        if (path != null) {
                            val clickableSpan: ClickableSpan = object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    EventBus.getDefault().post(AutoSelectHomeFeedTabEvent(path))
                                }

                                // Skipping super drops ClickableSpan's default link colour and
                                // underline, so only the accent colour and fake bold apply.
                                override fun updateDrawState(ds: TextPaint) {
                                    ds.color = hostContext.resources.getColor(R.color.text_accent_color)
                                    ds.isFakeBoldText = true
                                }
                            }
                            val more = hostContext.resources.getString(com.brarofen.base.R.string.more_fun_videos_in_feed, name)
                            val builder = SpannableStringBuilder(nothingLeft)
                            builder.appendln()
                            builder.append(more)
                            // Covers the last name.length characters appended so far, so a
                            // 5-character name spans the final 5. EXCLUSIVE_EXCLUSIVE keeps the "
                            // :D" appended next outside the span.
                            builder.setSpan(clickableSpan, builder.length - name.length, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            builder.append(" :D")
                            return builder
                        }
                    }
                }
                return nothingLeft
            }
            return nothingLeft
        }
        return nothingLeft
    }

    private val firstTab: Tab?
        get() {
            val parentFragment = fragment.parentFragment
            return if (parentFragment is HomeFeedFragment) {
                parentFragment.firstTab
            } else null
        }
}

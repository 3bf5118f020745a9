/*
 * Builds a horizontal bar in code from a hyper-content text view, an "@" button and a send button,
 * and forwards each tap to the OnInputBarClickListener set on it. The reply target in
 * currentReplyInfo decides both the hint and which listener method a tap on the text calls;
 * resetInput clears the text and the target together. The send button's label and enabled state
 * follow the loading, failed and succeeded states the page sets.
 */
package com.qualevik.premium.feature.comment.ui.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.qualevik.premium.core.ui.widget.at.HyperContentTextView
import com.qualevik.premium.feature.span.ReplyUserSpan
import com.vstatus.premium.R

/**
 * The bar at the bottom of a comment page that looks like an input: tapping it opens the real
 * input, "@" picks a user to mention and the send button posts what the bar holds. The page shows
 * the post's progress on it (loading, failed, succeeded).
 */
class FakeInputBarView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

  /**
   * Every tap on the bar's three parts is forwarded here; with no listener set, taps do nothing.
   */
  interface OnInputBarClickListener {
    fun showInputBar(view: View)

    fun showAtFriendsDialog(view: View)

    fun showInputBarForReply(view: View)

    fun handlePostResult(view: View, hyperTextView: HyperContentTextView)
  }

  private val inputView = HyperContentTextView(context)
  private val atView = TextView(context)
  private val sendView = TextView(context)
  private var listener: OnInputBarClickListener? = null
  /**
   * setReplyInfo keeps this and the hint in step; a non-null value makes a tap on the text ask for
   * the reply input.
   */
  private var currentReplyInfo: ReplyUserSpan.ReplyInfo? = null

  init {
    orientation = HORIZONTAL
    gravity = Gravity.CENTER_VERTICAL
    // 12dp in pixels: at density 2 that is 24px at the sides and 12px above and below.
    val padding = (12 * resources.displayMetrics.density).toInt()
    setPadding(padding, padding / 2, padding, padding / 2)
    inputView.setHint(R.string.input_bar_hint)
    inputView.maxLines = 3
    addView(inputView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    atView.text = "@"
    atView.setPadding(padding, 0, padding, 0)
    addView(atView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    sendView.setText(R.string.input_bar_send)
    addView(sendView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

    inputView.setOnClickListener {
      if (currentReplyInfo != null) listener?.showInputBarForReply(this) else listener?.showInputBar(this)
    }
    atView.setOnClickListener { listener?.showAtFriendsDialog(this) }
    sendView.setOnClickListener {
      // Blank text, including text of only whitespace, sends nothing.
      if (inputView.text.isNotBlank()) {
        listener?.handlePostResult(this, inputView)
      }
    }
  }

  fun setOnInputBarClickListener(listener: OnInputBarClickListener?) {
    this.listener = listener
  }

  /** What the bar holds, with its mention spans. */
  val text: CharSequence
    get() = inputView.text

  val hyperText: CharSequence
    get() = inputView.text

  val replyInfo: ReplyUserSpan.ReplyInfo?
    get() = currentReplyInfo

  fun setText(text: CharSequence?) {
    inputView.text = text ?: ""
  }

  /** The comment the next post answers; null posts on the message itself. */
  fun setReplyInfo(replyInfo: ReplyUserSpan.ReplyInfo?) {
    currentReplyInfo = replyInfo
    if (replyInfo != null) {
      inputView.hint = context.getString(R.string.input_bar_reply_hint, replyInfo.mentionUser.name)
    } else {
      inputView.setHint(R.string.input_bar_hint)
    }
  }

  fun insertSpan(span: CharSequence) {
    // Rebuilds the text from the current content so its existing spans survive, then adds the span
    // and a space to separate what follows.
    inputView.text = SpannableStringBuilder(inputView.text).append(span).append(" ")
  }

  /**
   * Clears both the text and the reply target, so the next tap opens the plain input.
   */
  fun resetInput() {
    setText("")
    setReplyInfo(null)
  }

  /**
   * Send stays disabled until the page sets the failed or succeeded state, which blocks a second
   * post while one is in flight.
   */
  fun setLoadingState() {
    sendView.isEnabled = false
    sendView.setText(R.string.input_bar_sending)
  }

  fun setPostFailedState() {
    sendView.isEnabled = true
    sendView.setText(R.string.input_bar_retry)
  }

  fun setPostSucceedState() {
    sendView.isEnabled = true
    sendView.setText(R.string.input_bar_send)
  }
}

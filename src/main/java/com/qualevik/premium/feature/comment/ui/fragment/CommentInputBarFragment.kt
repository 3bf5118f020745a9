package com.qualevik.premium.feature.comment.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import app.core.AtFriendParser
import app.core.CommentPostResultEvent
import app.core.CommentPresenter
import app.core.EmojiReporter
import app.core.RemoteConfigReader
import app.core.ReplyInputViewModel
import app.core.ServiceLocator
import app.core.toCommentContent
import com.qualevik.premium.core.mixed_list.feature.comment.CommentPostInfo
import com.qualevik.premium.feature.comment.ui.widget.CommentEditText
import com.qualevik.premium.feature.span.ReplyUserSpan
import com.vstatus.premium.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Inject

/**
 * The input bar in which a comment is typed and posted; it closes once the post went through.
 */
class CommentInputBarFragment : AbsInputBarFragment() {

    interface Injector {
        fun injectCommentInputBarFragment(fragment: CommentInputBarFragment)
    }

    @Inject
    lateinit var remoteConfig: RemoteConfigReader

    @Inject
    lateinit var commentPresenter: CommentPresenter

    /** The comment or reply this bar writes, as show() was given it. */
    var commentPostInfo: CommentPostInfo? = null

    private lateinit var editText: CommentEditText
    private lateinit var sendView: TextView

    override fun getLayoutId(): Int = R.layout.fragment_comment_input_bar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService<Any>(requireContext()) as Injector).injectCommentInputBarFragment(this)
        // Nothing to write once the fragment was made again without its post.
        if (commentPostInfo == null) dismissAllowingStateLoss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        editText = view.findViewById(R.id.edit_comment)
        sendView = view.findViewById(R.id.btn_send)
        editText.setOnKeyImeChangedListener(this)
        replyInfo()?.let { editText.hint = getString(R.string.input_bar_reply_hint, it.mentionUser.name) }
        sendView.setOnClickListener { post() }
        // Opened from an emoji entry (emojiMode 1, or 2 from the emoji guide), the bar shows the panel.
        setupEmojiPanel(view, editText, commentPostInfo?.logParams?.triggerSource, (commentPostInfo?.logParams?.emojiMode ?: 0) != 0)
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onEmojiKeyClick(open: Boolean) {
        commentPostInfo?.let { EmojiReporter.reportEmojiEntryClick(it.logParams.copy(emojiMode = if (open) 1 else 0)) }
    }

    private fun post() {
        val info = commentPostInfo ?: return
        // A reply goes out with the answered user's link in front; an empty text stays empty.
        val typed = editText.text?.toString()?.trim().orEmpty()
        val content = if (typed.isEmpty()) typed else AtFriendParser.parse(typed, requireContext(), replyInfo()).toCommentContent()
        val body = info.commentBody.newBuilder().content(content).build()
        val posting = CommentPostInfo(body, info.isReply, info.logParams)
        commentPostInfo = posting
        when (commentPresenter.tryPostComment(requireContext(), posting, "comment_input", false)) {
            // Signing in comes first; the bar closes for the sign-in screen.
            3 -> dismissAllowingStateLoss()
            // Sent: the bar waits for the answer.
            4 -> {
                sendView.isEnabled = false
                sendView.setText(R.string.input_bar_sending)
            }
            // An empty text or a user who may not comment: nothing is sent.
            else -> editText.error = getString(R.string.input_bar_hint)
        }
    }

    /** The user a reply answers, as the comment list set it; null for a new comment. */
    private fun replyInfo(): ReplyUserSpan.ReplyInfo? = if (commentPostInfo?.isReply != true) null
        else ViewModelProviders.of(requireActivity()).get(ReplyInputViewModel::class.java).replyEvent.value?.replyInfo

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostResult(event: CommentPostResultEvent) {
        if (event.commentPostInfo !== commentPostInfo) {
            return
        }
        if (event.success) {
            dismissAllowingStateLoss()
        } else {
            sendView.isEnabled = true
            sendView.setText(R.string.input_bar_retry)
        }
    }

    companion object {
        fun show(fragmentManager: FragmentManager, commentPostInfo: CommentPostInfo) {
            val fragment = CommentInputBarFragment()
            fragment.commentPostInfo = commentPostInfo
            fragment.show(fragmentManager, "CommentInputBarFragment")
        }
    }
}

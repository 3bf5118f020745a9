package com.qualevik.premium.feature.me.dialog

import android.os.Bundle
import android.text.Html
import app.core.CommentDataSource2
import app.core.RemoteConfigReader
import app.core.ServiceLocator
import com.qualevik.premium.core.mixed_list.business.entity.CompatVideoReportItems
import com.qualevik.premium.core.mixed_list.business.entity.VideoReportItems.VideoReportItem
import com.qualevik.premium.core.mixed_list.feature.messageboard.MessageBoardReportInfo
import com.qualevik.premium.core.mixed_list.ui.dialog.VideoReportDialogFragment
import javax.inject.Inject

/**
 * Reports a message board post or comment; its arguments hold the MessageBoardReportInfo under
 * "key.message_report_info". The reasons are the comment report reasons of the remote config, and
 * the report names the board, the post and the comment.
 */
class MessageBoardReportDialogFragment : VideoReportDialogFragment() {

  interface Injector {
    fun inject(fragment: MessageBoardReportDialogFragment)
  }

  @Inject
  lateinit var remoteConfig: RemoteConfigReader

  @Inject
  lateinit var post: CommentDataSource2

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    (ServiceLocator.getService<Any>(requireContext()) as Injector).inject(this)
    val info = arguments?.getParcelable<MessageBoardReportInfo>("key.message_report_info")
    if (info == null) {
      dismissAllowingStateLoss()
      return
    }
    arguments?.putString("pos", "message_board")
    arguments?.putString("report_meta", "owner=${info.ownerId};post=${info.postId};comment=${info.commentId ?: ""}")
  }

  override fun getReportItems(): List<VideoReportItem> =
    remoteConfig.getObject("KEY_COMMENT_REPORT_ITEMS", CompatVideoReportItems::class.java)?.items
      ?.map { VideoReportItem(it.order, it.tag, Html.fromHtml(it.title ?: "")) } ?: emptyList()
}

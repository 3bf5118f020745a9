package com.qualevik.premium.feature.me.dialog

import app.core.CommentDataSource2
import app.core.RemoteConfigReader
import com.qualevik.premium.core.mixed_list.ui.dialog.VideoReportDialogFragment
import javax.inject.Inject

/**
 * Reports a message board post or comment; its arguments hold the MessageBoardReportInfo under
 * "key.message_report_info".
 */
class MessageBoardReportDialogFragment : VideoReportDialogFragment() {

  interface Injector {
    fun inject(fragment: MessageBoardReportDialogFragment)
  }

  @Inject
  lateinit var navigator: RemoteConfigReader

  @Inject
  lateinit var post: CommentDataSource2
}

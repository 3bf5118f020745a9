/*
 * Relays the close of the video download popup to the default EventBus by posting a new
 * DownloadPopupClosedEvent, so other subscribers can react.
 */
package com.qualevik.premium.feature.share.ui.dialog

import app.core.DownloadPopupClosedEvent
import org.greenrobot.eventbus.EventBus
import com.qualevik.premium.feature.download.ui.fragment.VideoDownloadPopupFragment

internal class DownloadPopupListener : VideoDownloadPopupFragment.PopupCloseListener {
  override fun onPopupClosed() {
    EventBus.getDefault().post(DownloadPopupClosedEvent())
  }
}

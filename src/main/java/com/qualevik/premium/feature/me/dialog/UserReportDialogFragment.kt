package com.qualevik.premium.feature.me.dialog

import android.text.Html
import com.qualevik.premium.core.mixed_list.business.entity.CompatVideoReportItems
import com.qualevik.premium.core.mixed_list.business.entity.VideoReportItems.VideoReportItem
import com.qualevik.premium.core.mixed_list.ui.dialog.VideoReportDialogFragment

class UserReportDialogFragment : VideoReportDialogFragment() {
    /**
     * Returns an empty list when the remote config holds no items. Titles are parsed as HTML, and a
     * null title becomes empty text.
     */
    override fun getReportItems(): List<VideoReportItem> {
        val compatVideoReportItems = remoteConfigReader.getObject("KEY_USER_REPORT_ITEMS", CompatVideoReportItems::class.java)
        return if (compatVideoReportItems != null) {
            compatVideoReportItems.items.map {
                VideoReportItem(it.order, it.tag, Html.fromHtml(it.title ?: ""))
            }
        } else {
            emptyList()
        }
    }
}

package com.qualevik.premium.core.mixed_list.business.entity

import androidx.annotation.Keep

/** The reasons a report dialog offers. */
@Keep
class VideoReportItems {
  lateinit var items: List<VideoReportItem>

  /** One reason: its place in the list, the tag the report sends and the title shown. */
  @Keep
  data class VideoReportItem(val order: Int?, val tag: String?, val title: CharSequence?)
}

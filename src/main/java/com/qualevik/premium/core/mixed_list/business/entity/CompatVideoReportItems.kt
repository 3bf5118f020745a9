package com.qualevik.premium.core.mixed_list.business.entity

import androidx.annotation.Keep

/** Report reasons as the remote config holds them, the titles as HTML text. */
@Keep
class CompatVideoReportItems {
  lateinit var items: List<Item>

  @Keep
  data class Item(val order: Int?, val tag: String?, val title: String?)
}

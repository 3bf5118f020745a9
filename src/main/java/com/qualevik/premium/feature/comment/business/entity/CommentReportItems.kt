/*
 * Holds comment report entries, each with a nullable order, tag and title.
 */
package com.qualevik.premium.feature.comment.business.entity

import androidx.annotation.Keep

@Keep
class CommentReportItems {
  /**
   * Reading this before it is assigned throws.
   */
  lateinit var items: List<CommentReportItem>

  @Keep
  data class CommentReportItem(val order: Int?, val tag: String?, val title: String?) {
    companion object {
      const val DEFAULT_TAG = "other"
    }
  }
}

/*
 * Returns the response unchanged when it has no tabs. Otherwise it maps the tabs into a new list
 * and rebuilds the response, keeping every unmatched tab object as it was.
 */
package app.core

import android.net.Uri
import android.text.TextUtils
import com.qualevik.premium.core.mixed_list.core.entity.Tab
import com.qualevik.premium.core.mixed_list.core.entity.TabResponse

/**
 * Adds the UGC uploading flag to the action of the first tab whose path is "/list/feedStream".
 */
class FeedStreamTabInterceptor : TabResponseProcessor {

  override fun process(response: TabResponse): TabResponse {
    val tabs = response.tab
    if (tabs.isNullOrEmpty()) {
      return response
    }

    // Lets the path match only once, so a later tab with the same path keeps its original action.
    var hasBeenProcessed = false
    val newTabs = tabs.map {
      var tab = it
      val uri = Uri.parse(tab.action)
      if (!hasBeenProcessed && TextUtils.equals(uri.path, "/list/feedStream")) {
        tab = tab.newBuilder()
            .action(uri.buildUpon().apply { MixedListUrls.appendUgcUploadingFlag(this) }.build().toString())
            .build()
        hasBeenProcessed = true
      }

      tab
    }

    val newResponse = response.newBuilder()
        .tab(newTabs)
        .build()
    return newResponse
  }

}

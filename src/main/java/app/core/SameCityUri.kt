/*
 * Builds the same-city list URI by setting a fixed path on the base URL, replacing any path the
 * base URL had.
 */
package app.core

import android.net.Uri

object SameCityUri {
  fun buildSameCityUri(): Uri {
    return Uri.parse(ApiUrls.BASE_URL).buildUpon().path("/list/video/same_city").build()
  }
}

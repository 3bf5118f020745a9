package app.core

import android.view.View

/**
 * An ad that brings its own view to show.
 */
interface AdContent {
    val adView: View

    /** Where a click on the ad leads; null when the ad does not say. */
    val clickUrl: String?
}

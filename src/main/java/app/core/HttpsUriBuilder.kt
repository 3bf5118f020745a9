/*
 * Switches the builder to https when the exact playUrl string is in HttpsUrlRegistry.urls, and
 * otherwise leaves the scheme unchanged.
 */
package app.core

import android.net.Uri

fun Uri.Builder.forceHttpsIfNeeded(playUrl: String): Uri.Builder {
    if (HttpsUrlRegistry.urls.contains(playUrl)) {
        scheme("https")
    }
    return this
}

package app.core

import android.net.Uri

object ConfigUtils {

    /**
     * The url with key=value in its query (a url that holds the key already stays as it is); the
     * http client reads such tags off the request (HttpsRewriteInterceptor).
     */
    fun processUrl(url: String, key: String, value: String): String {
        val uri = Uri.parse(url)
        if (uri.getQueryParameter(key) != null) {
            return url
        }
        return uri.buildUpon().appendQueryParameter(key, value).build().toString()
    }
}

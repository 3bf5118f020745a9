package app.core

import android.net.Uri
import com.google.android.exoplayer2.upstream.cache.Cache

/** Cache keys of played and preloaded videos: the url without its query, so tags don't split it. */
object CacheHelper {

    @JvmStatic
    fun cacheKey(uri: Uri): String = uri.buildUpon().clearQuery().fragment(null).build().toString()

    /** Drops everything cached for the uri. */
    @JvmStatic
    fun removeFromCache(cache: Cache, uri: Uri) {
        cache.removeResource(cacheKey(uri))
    }
}

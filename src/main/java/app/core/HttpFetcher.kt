package app.core

import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * Blocking GET of a text resource; call it off the main thread.
 */
object HttpFetcher {

    /** The body of [url] as text, or null when it has none; a failed status throws IOException. */
    @JvmStatic
    @Throws(IOException::class)
    fun get(client: OkHttpClient, url: String): String? {
        client.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code()} for $url")
            return response.body()?.string()
        }
    }
}

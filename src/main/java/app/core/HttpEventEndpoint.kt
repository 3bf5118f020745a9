/*
 * Posts the JSON of each TrackEvent to the configured URL with OkHttp, making one blocking call
 * per event.
 */
package app.core

import android.util.Log
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException

class HttpEventEndpoint(private val config: EndpointConfig) : EventEndpoint {
    private val client = OkHttpClient()

    override fun send(event: TrackEvent) {
        val body = RequestBody.create(JSON_MEDIA_TYPE, event.toString())
        val request: Request = Request.Builder()
            .url(config.url)
            .post(body)
            .build()

        try {
            // Blocks the calling thread until the response arrives, then closes it to release the
            // connection; the URL is read from config on every send, so a change applies to later
            // events.
            FirebasePerfOkHttpClient.execute(client.newCall(request)).close()
        } catch (e: IOException) {
            Log.e("QAEndpoint", "post fail: ${event.name}", e)
            e.printStackTrace()
        }
    }

    companion object {
        private val JSON_MEDIA_TYPE: MediaType? = MediaType.parse("application/json; charset=utf-8")
    }
}

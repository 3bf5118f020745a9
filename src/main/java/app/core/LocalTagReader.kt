package app.core

import okhttp3.Request

/** Reads the local tags already attached to a request. */
internal object LocalTagReader {
    fun read(request: Request): HttpsExempt? = request.tag(HttpsExempt::class.java)
}

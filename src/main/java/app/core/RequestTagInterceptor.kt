/*
 * Hands every outgoing request to LocalTag.extractLocalTags and sends the request it returns down
 * the chain in place of the original; an IOException from proceed reaches the caller.
 */
package app.core

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
class RequestTagInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val localTag = LocalTag
        val extractedTagRequest = localTag.extractLocalTags(request)
        return chain.proceed(extractedTagRequest)
    }
}

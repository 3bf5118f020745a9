/*
 * Moves query parameters whose names start with a fixed prefix out of an OkHttp request URL and
 * into an HttpsExempt tag on the request, keyed by the name without the prefix. toTagKey and
 * stripTagPrefix undo each other.
 */
package app.core

import okhttp3.HttpUrl
import okhttp3.Request

@Suppress("MemberVisibilityCanBePrivate")
internal object LocalTag {
    private const val LOCAL_TAG_KEY_PREFIX = "local_tag_"

    fun isLocalTag(query: String): Boolean {
        return query.startsWith(LOCAL_TAG_KEY_PREFIX)
    }

    fun toTagKey(key: String): String {
        return LOCAL_TAG_KEY_PREFIX + key
    }

    fun stripTagPrefix(tagQuery: String): String {
        return tagQuery.substring(LOCAL_TAG_KEY_PREFIX.length)
    }

    fun extractLocalTags(request: Request): Request {
        val url: HttpUrl = request.url()
        // With no prefixed names, the original request is returned untouched.
        val localTagQueries =
            url.queryParameterNames()
                ?.filter { isLocalTag(it) }
                .takeUnless { it.isNullOrEmpty() }
                ?: return request

        val localTagsExempt: HttpsExempt = LocalTagReader.read(request) ?: HttpsExempt()
        val urlBuilder: HttpUrl.Builder = url.newBuilder()
        // For example, ?local_tag_a=1 puts key a with value 1 on the tag and drops it from the
        // URL. A name with no value is skipped and stays in the URL.
        for (tagQuery: String in localTagQueries) {
            val value: String = url.queryParameter(tagQuery) ?: continue
            val key: String = stripTagPrefix(tagQuery)
            localTagsExempt.put(key, value)
            urlBuilder.removeAllQueryParameters(tagQuery)
        }
        return request
            .newBuilder()
            .url(urlBuilder.build())
            .tag(HttpsExempt::class.java, localTagsExempt)
            .build()
    }
}

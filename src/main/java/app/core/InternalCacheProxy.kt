/*
 * Sits between OkHttp and a Cache so that cache reads, writes, removals and updates for a few feed
 * endpoints are keyed by a rewritten URL on one fixed host. install uses reflection to fetch the
 * Cache's private internalCache field and its non-public get, put, remove, update and tracking
 * methods, then stores this proxy in that field, so calls made through that field reach this class
 * first. Each call rewrites the URL of the request or response it receives when rewriteUrl finds a
 * match, then invokes the matching original method on the same Cache. Only the copies handed to
 * the Cache change; requests sent over the network are untouched.
 */
package app.core

import com.alvatix.util.ProductionEnv
import java.lang.reflect.Method
import okhttp3.Cache
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.cache.CacheRequest
import okhttp3.internal.cache.CacheStrategy
import okhttp3.internal.cache.InternalCache

/**
 * Each Method is the wrapped Cache's own member and is invoked with cache as receiver; exceptions
 * thrown inside it arrive wrapped in InvocationTargetException by Method.invoke.
 */
class InternalCacheProxy(
    private val cache: Cache,
    private val getMethod: Method,
    private val putMethod: Method,
    private val removeMethod: Method,
    private val updateMethod: Method,
    private val trackConditionalCacheHitMethod: Method,
    private val trackResponseMethod: Method
) : InternalCache {

    override fun update(cached: Response, network: Response) {
        // The cached response is forwarded as is; only the network response gets the rewritten
        // URL.
        updateMethod.invoke(cache, cached, rewriteResponse(network))
    }

    override fun put(response: Response): CacheRequest? {
        return putMethod.invoke(cache, rewriteResponse(response)) as CacheRequest?
    }

    override fun remove(request: Request) {
        removeMethod.invoke(cache, rewriteRequest(request))
    }

    override fun get(request: Request): Response? {
        // Lookups apply the same rewrite as put, so a request to any host with a matching path and
        // query finds the entry stored under the fixed host.
        return getMethod.invoke(cache, rewriteRequest(request)) as Response?
    }

    override fun trackConditionalCacheHit() {
        trackConditionalCacheHitMethod.invoke(cache)
    }

    override fun trackResponse(cacheStrategy: CacheStrategy) {
        trackResponseMethod.invoke(cache, cacheStrategy)
    }

    private fun rewriteRequest(request: Request): Request {
        val rewrittenUrl = rewriteUrl(request.url())
        return if (rewrittenUrl != null) request.newBuilder().url(rewrittenUrl).build() else request
    }

    private fun rewriteResponse(response: Response): Response {
        val request = response.request()
        val rewrittenUrl = rewriteUrl(request.url())
        return if (rewrittenUrl != null) {
            response.newBuilder().request(request.newBuilder().url(rewrittenUrl).build()).build()
        } else {
            response
        }
    }

    private fun rewriteUrl(url: HttpUrl): HttpUrl? {
        val encodedPath = url.encodedPath()
        if (encodedPath == "/adapter/v1//tab/feedStream") {
            return withPath(url, "/adapter/v1//tab/feedStream")
        }
        if ("feed" != url.queryParameter("category")) {
            return null
        }
        if (encodedPath != null) {
            // A matching hash alone is not enough: each case also compares the full literal, so
            // only these three paths are rewritten.
            when (encodedPath.hashCode()) {
                -36836782 -> if (encodedPath == "/list/mini_banner") return withPath(url, encodedPath)
                1399817318 -> if (encodedPath == "/list/fixed_icon") return withPath(url, encodedPath)
                2080947758 -> if (encodedPath == "/list/banner") return withPath(url, encodedPath)
            }
        }
        return null
    }

    private fun withPath(url: HttpUrl, encodedPath: String): HttpUrl {
        // Keeps only scheme, encoded query and path; the host is replaced and port, user info and
        // fragment are dropped, so the port falls back to the scheme's default.
        return HttpUrl.Builder()
            .scheme(url.scheme())
            .host("api.feeds.example")
            .encodedQuery(url.encodedQuery())
            .encodedPath(encodedPath)
            .build()
    }

    companion object Installer {
        /**
         * Every lookup happens before the single field write, so a missing field or method leaves
         * the Cache unchanged; the failure is wrapped with its message and handed to
         * ProductionEnv.throwExceptForDebugging, and the same cache is returned either way so the
         * call can be chained.
         */
        fun install(cache: Cache): Cache {
            try {
                val internalCacheField = Cache::class.java.getDeclaredField("internalCache")
                // Each member is made accessible because none of them is public.
                internalCacheField.isAccessible = true

                val getMethod = Cache::class.java.getDeclaredMethod("get", Request::class.java)
                getMethod.isAccessible = true

                val putMethod = Cache::class.java.getDeclaredMethod("put", Response::class.java)
                putMethod.isAccessible = true

                val removeMethod = Cache::class.java.getDeclaredMethod("remove", Request::class.java)
                removeMethod.isAccessible = true

                val updateMethod = Cache::class.java.getDeclaredMethod("update", Response::class.java, Response::class.java)
                updateMethod.isAccessible = true

                val trackConditionalCacheHitMethod = Cache::class.java.getDeclaredMethod("trackConditionalCacheHit")
                trackConditionalCacheHitMethod.isAccessible = true

                val trackResponseMethod = Cache::class.java.getDeclaredMethod("trackResponse", CacheStrategy::class.java)
                trackResponseMethod.isAccessible = true

                val proxy = InternalCacheProxy(
                    cache,
                    getMethod,
                    putMethod,
                    removeMethod,
                    updateMethod,
                    trackConditionalCacheHitMethod,
                    trackResponseMethod
                )
                internalCacheField.set(cache, proxy)

            } catch (t: Throwable) {
                Exception(
                    "Reflect OkHttp Cache error: " + t.message
                ).apply {
                    ProductionEnv.throwExceptForDebugging(this)
                }
            }
            return cache
        }
    }
}

/*
 * Serves ads from the AdCache by ad position and stores freshly loaded ones. The request's
 * cachePolicy bits decide whether to read, whether to require a hit, and whether to write. A cache
 * hit ends the chain without calling proceed.
 */
package app.core

import com.qualevik.ads.cache.CacheStrategy
import com.qualevik.ads.exception.CacheNoExistException
import com.alvatix.util.ProductionEnv

class CacheInterceptor(private val mAdCache: AdCache, private val mCacheKeyFactory: CacheKeyFactory) :
        AdInterceptor {

    override fun intercept(chain: AdInterceptor.Chain): InterceptResult {
        val request = chain.request()

        val cachePolicy = request.cachePolicy
        // flag 16 skips reading from the cache
        if (!CacheStrategy.isSet(cachePolicy, 16)) {
            val adEnvelope = mAdCache.get(request.adPos)
            ProductionEnv.debugLog("CacheInterceptor", "pop a cache: $adEnvelope")
            // A hit is returned with retry count 0 and never reaches the loaders downstream.
            adEnvelope?.also { return InterceptResult(it.value, 0) }

            // flag 4 accepts cached ads only
            if (CacheStrategy.isSet(cachePolicy, 4)) {
                throw CacheNoExistException("AdPos: ${request.adPos} no any cache")
            }
        }

        val result = chain.proceed(request)

        // flag 8 skips writing the result into the cache
        if (!CacheStrategy.isSet(cachePolicy, 8)) {
            // The key comes from the CacheKeyFactory for this entry, while reads look up by ad
            // position.
            val entry = CacheEntry(request.adPos, result.value)
            val key = mCacheKeyFactory.createKey(entry)
            ProductionEnv.debugLog("CacheInterceptor", "put a cache, adpos: ${request.adPos}, data: ${result.value}, key: $key")
            mAdCache.put(key, entry)
        }

        return result
    }

    companion object {

    }
}

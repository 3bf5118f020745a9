/*
 * Rewrites the host of outgoing OkHttp requests and of URLs passed to rewriteUrl. Requests whose
 * HttpsExempt tag ExemptChecker accepts take a host from DynamicCdnSwitcher or, once their own
 * host has failed, from a fallback CDN list. All other requests go through regex rules read once
 * from remote config. Hosts that raise UnknownHostException go into a list shared by every
 * instance, and the fallback path avoids them.
 */
package app.core

import com.qualevik.premium.core.network.dynamic.CdnList
import com.qualevik.premium.core.network.dynamic.HostMap
import com.alvatix.util.ProductionEnv

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.UnknownHostException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Pattern

/**
 * 功能：
 *   CDN host 替换拦截器：
 *   1. 请求带有 HttpsExempt 且校验通过时，改用 DynamicCdnSwitcher 选出的 host；
 *      原 host 曾解析失败时，改用 fallback CDN 列表中可用的 host。
 *   2. 其余请求按 hostMap 规则（regex）匹配 URL，命中则替换 host（staging host 除外）。
 *   3. 请求抛出 UnknownHostException 时，将该 host 记为不可用。
 *
 * 策略：
 *   无可用替换时保留原 host。
 */
class CdnHostRewriter(private val remoteConfig: RemoteConfigReader) : CdnUrlMapper, Interceptor {

  /**
   * failedHosts lives in the companion, so a failure seen by one instance is seen by all;
   * addIfAbsent stores each host once.
   */
  @Synchronized
  private fun markFailedHost(host: String) {
    failedHosts.addIfAbsent(host)
  }

  /**
   * Returns null to keep the original host. The switcher's pick is used only if it has not failed.
   * The fallback list is consulted only when the original host itself has already failed once.
   */
  private fun resolveFallback(host: String?): String? {
    if (host.isNullOrEmpty()) return null
    val sorted = DynamicCdnSwitcher.pickSortedHost(host)
    if (isUsableFallback(sorted)) {
      return sorted
    }
    if (failedHosts.contains(host)) {
      var best: String? = null
      val list: CdnList =
        remoteConfig.getObject("KEY_VIDEO_PLAY_FALLBACK_CDN_LIST", CdnList::class.java)
          ?: defaultCdns
      // The loop does not stop at a match, so the last usable host wins; e.g. with [x, y] and
      // neither failed, y is returned.
      for (cdn in list.hosts) {
        if (isUsableFallback(cdn)) {
          best = cdn
        }
      }
      if (best != null) {
        return best
      }
      // Reached when every fallback host has also failed; null follows and the request keeps its
      // host.
      ProductionEnv.logException(UnknownHostException("WTF! fallback cdn unknown: $host $best $sorted $list"))
    }
    return null
  }

  private fun isUsableFallback(cdn: String?): Boolean {
    return !(cdn.isNullOrEmpty() || failedHosts.contains(cdn))
  }

  private fun withRequestHost(request: Request, host: String): Request {
    return request.newBuilder()
      .url(withUrlHost(request.url(), host))
      .build()
  }

  private fun withUrlHost(url: HttpUrl, host: String): HttpUrl {
    return url
      .newBuilder()
      .host(host)
      .build()
  }

  /**
   * True only for a request tagged with an HttpsExempt that ExemptChecker accepts; such requests
   * skip the regex rules and use the fallback path.
   */
  private fun shouldSkipRewrite(request: Request): Boolean {
    val exempt = request.tag(HttpsExempt::class.java)
    return if (exempt != null) {
      ExemptChecker.isExempt(exempt)
    } else {
      false
    }
  }

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    var request = chain.request()
    if (shouldSkipRewrite(request)) {
      request.url()?.host().let {
        resolveFallback(it)
      }?.let { newHost ->
        request = withRequestHost(request, newHost)
      }
    } else {
      request.url().let { original ->
        mapHost(original)
      }?.let { newHost ->
        request = withRequestHost(request, newHost)
      }
    }
    // The host recorded is the one actually requested, possibly already rewritten; rethrowing
    // keeps the failure visible to callers.
    return try {
      chain.proceed(request)
    } catch (ex: UnknownHostException) {
      request.url()?.host()?.let { host ->
        markFailedHost(host)
      }
      throw ex
    }
  }

  /**
   * Applies only the regex rules, never the fallback path, and returns the URL unchanged when no
   * rule matches.
   */
  override fun rewriteUrl(originalUrl: HttpUrl): HttpUrl {
    return mapHost(originalUrl)?.let {
      withUrlHost(originalUrl, it)
    } ?: originalUrl
  }

  private fun mapHost(url: HttpUrl): String? {
    if (url.host().contains("staging")) {
      return null
    }
    val urlStr = url.toString()
    val mappings = getMappings()
    for (pair in mappings) {
      // matches() must cover the whole URL string, and the first matching rule wins, so rule order
      // sets priority.
      if (pair.first.matcher(urlStr).matches()) {
        return pair.second
      }
    }
    return null
  }

  /**
   * Cached in the companion on first use, so the rules from the first config read apply to every
   * instance; nothing here clears the cache.
   */
  private fun getMappings(): List<Pair<Pattern, String>> {
    mappingCache?.let {
      return it
    }
    val map: HostMap =
      remoteConfig.getObjectOrDefault("KEY_HOST_MAPPER", HostMap::class.java, hostMap)
    val patterns = mutableListOf<Pair<Pattern, String>>()
    for (item in map.items) {
      if (item.isValid) {
        // A regex that fails to compile goes to throwExceptForDebugging; if that returns, only
        // that entry is left out.
        runCatching {
          patterns.add(
            Pair(
              Pattern.compile(item.regex), item.host
            )
          )
        }.onFailure {
          ProductionEnv.throwExceptForDebugging(it)
        }
      }
    }
    mappingCache = patterns
    return patterns
  }

  companion object {

    @Volatile
    private var mappingCache: List<Pair<Pattern, String>>? = null

    private val defaultCdns = listOf(
      "video-cdn-1.example",
      "video-cdn-2.example"
    ).let {
      CdnList(it)
    }

    // 已知不可用 CDN（用于 fallback 逃逸）。
    private val failedHosts = CopyOnWriteArrayList<String>()

    // 默认 host 映射规则。
    private val hostMap = HostMap(
      mutableListOf<HostMap.HostMapEntry>().apply {
        val regex =
          ".*/adapter/v1//tab/feedStream.*|.*/banner\\?category=feed.*|.*/miniBanner\\?category=feed.*|.*/fixedIcon\\?category=feed.*|.*em-feed/feedStream\\?category=feed&offset=0.*|.*/em-aggregate-page/v1/page.*"
        add(
          HostMap.HostMapEntry(
            regex, "api-accelerate.feed.example"
          )
        )
      }
    )
  }
}

/*
 * Rewrites outgoing http requests to https unless remote-config patterns or request tags exempt
 * them. The constructor has the service locator inject the remote-config reader. The first
 * intercept call reads two regex patterns from it, and each request is then checked in a fixed
 * order: tracking host, exempt tag with the video pattern, ignore tag, then upgrade.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.alvatix.util.ProductionEnv;

import java.io.IOException;
import java.util.regex.Pattern;

import javax.inject.Inject;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
public class HttpsRewriteInterceptor implements Interceptor {
  @Inject
  RemoteConfigReader remoteConfig = null;
  /**
   * Stays null until the patterns are read and serves as the read-once flag, which is why the
   * failure path sets it to an empty string.
   */
  private String noConvertDomains;
  private String videoDomainPattern;

  public HttpsRewriteInterceptor(Context context) {
    Injector injector = ServiceLocator.getService(context);
    injector.inject(this);
  }

  /**
   * The patterns are read with the first request: a client built at start-up, before the
   * remote-config defaults are applied, still reads them.
   */
  private void readPatterns() {
    try {
      noConvertDomains = remoteConfig.getStringOrDefault(
          "KEY_FILTER_DOMAIN_NO_CONVERTED_HTTPS", "empty");
      videoDomainPattern = remoteConfig.getStringOrDefault(
          "KEY_FILTER_VIDEO_DOMAIN_NO_HTTPS",
          "https?://[^/]*((cloudfront.net)|(mb-cdn.com)).*");
    } catch (Throwable throwable) {
      noConvertDomains = "";
      ProductionEnv.throwExceptForDebugging(throwable);
    }
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    // The lock makes concurrent first requests read the patterns only once, and later calls only
    // check the field.
    synchronized (this) {
      if (noConvertDomains == null) {
        readPatterns();
      }
    }
    Request request = chain.request();
    HttpUrl url = request.url();

    if (url.host().contains("tracking.service.example")){
      return chain.proceed(request);
    }

    // Both conditions must hold: a request tagged as exempt keeps its own scheme only when its
    // full URL also matches the video-domain pattern.
    if (isHttpsExempt(request) && matchesPattern(url, videoDomainPattern)) {
      return chain.proceed(request);
    }

    if (hasIgnoreTag(url)) {
      return chain.proceed(addIgnoreTag(request));
    }
    // A noConvertDomains value of "empty", the default, turns the exemption off, so every
    // plain-http URL is upgraded; only the scheme changes, while host, path and query stay.
    if (!url.isHttps() && !matchesPattern(url, noConvertDomains)) {
      request = request.newBuilder().url(url.newBuilder().scheme("https").build()).build();
    }
    return chain.proceed(request);
  }

  private boolean isHttpsExempt(Request request) {
    HttpsExempt tag = request.tag(HttpsExempt.class);
    return tag != null && ExemptChecker.INSTANCE.isExempt(tag);
  }

  private boolean hasIgnoreTag(HttpUrl url) {
    return url != null && !TextUtils.isEmpty(url.toString())
        && url.toString().contains("tag_ignore2Https");
  }

  // Requests carrying the ignore tag keep their own scheme and go out without the tag
  private Request addIgnoreTag(Request request) {
    return request.newBuilder()
        .url(
            request.url().newBuilder().removeAllQueryParameters("tag_ignore2Https").build())
        .build();
  }

  /**
   * Pattern.matches requires the whole URL string to match, not just a substring; an invalid regex
   * is passed to throwExceptForDebugging and counts as no match.
   */
  private static boolean matchesPattern(HttpUrl url, String pattern) {
    if (url != null && !TextUtils.isEmpty(url.toString()) && !TextUtils.isEmpty(pattern)
        && !TextUtils.equals("empty", pattern)) {
      try {
        return Pattern.matches(pattern, url.toString());
      } catch (Exception e) {
        ProductionEnv.throwExceptForDebugging(e);
      }
    }
    return false;
  }

  public interface Injector {

    void inject(HttpsRewriteInterceptor interceptor);
  }
}

/*
 * Watches responses for a Warning 110 header. When one appears, it hands a network-only copy of
 * the request to a CacheUpdater, while the stale response still goes back to the caller unchanged.
 */
package app.core;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
public class WarningCacheInterceptor implements Interceptor {
  private final CacheUpdater updater;

  public WarningCacheInterceptor(CacheUpdater updater) {
    this.updater = updater;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request originalRequest = chain.request();
    Response response = chain.proceed(originalRequest);
    // Only responses with a body are examined. The response itself is always returned
    // unchanged.
    if (response != null && response.body() != null && response.headers() != null) {
      // OkHttp returns an empty list when no Warning header is present, so the loop below does
      // nothing.
      List<String> warnings = response.headers().values("Warning");
      if (warnings == null) {
        return response;
      }
      Iterator<String> iterator = warnings.iterator();
      while (iterator.hasNext()) {
        String warning = iterator.next();
        // Warning 110 marks a stale response; ask for a fresh copy
        if (warning != null && warning.startsWith("110 ")) {
          requestCacheUpdate(originalRequest);
          // One update per response is enough, so any further Warning headers are ignored.
          break;
        }
      }
    }
    return response;
  }

  private void requestCacheUpdate(Request originalRequest) {
    // The X_update_cache header marks requests built here; skipping them stops an update request
    // that itself gets a stale answer from starting another update.
    if (!TextUtils.isEmpty(originalRequest.header("X_update_cache"))) {
      return;
    }
    Request request = originalRequest.newBuilder()
        .cacheControl(CacheControl.FORCE_NETWORK)
        .header("X_update_cache", "1")
        .build();
    updater.update(request);
  }

  public interface CacheUpdater {

    void update(Request request);
  }
}

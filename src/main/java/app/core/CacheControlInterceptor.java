package app.core;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
public class CacheControlInterceptor implements Interceptor {
  private final AccountManager accountManager;

  public CacheControlInterceptor(AccountManager accountManager) {
    this.accountManager = accountManager;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    try {
      // Requests pass through untouched while the network is connected.
      if (accountManager.isConnected()) {
        return chain.proceed(chain.request());
      }
      Request request = chain.request().newBuilder()
          .cacheControl(MAX_AGE_CACHE_CONTROL)
          .build();
      return chain.proceed(request);
    } catch (IOException e) {
      throw e;
    } catch (Exception e) {
      // Any other failure here, including from isConnected(), falls back to the unmodified request.
      return chain.proceed(chain.request());
    }
  }

  /**
   * A max-age and max-stale of Integer.MAX_VALUE seconds let any cached copy be used while offline.
   */
  private static final CacheControl MAX_AGE_CACHE_CONTROL =
      new CacheControl.Builder().maxAge(Integer.MAX_VALUE, TimeUnit.SECONDS)
          .maxStale(Integer.MAX_VALUE, TimeUnit.SECONDS).build();
}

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
      // Requests from logged-in users pass through untouched.
      if (accountManager.isLoggedIn()) {
        return chain.proceed(chain.request());
      }
      Request request = chain.request().newBuilder()
          .cacheControl(MAX_AGE_CACHE_CONTROL)
          .build();
      return chain.proceed(request);
    } catch (Exception e) {
      // Any failure here, including from isLoggedIn(), falls back to the unmodified request.
      return chain.proceed(chain.request());
    }
  }

  /**
   * A max-age of Integer.MAX_VALUE seconds makes any cached copy count as fresh for anonymous
   * users.
   */
  private static final CacheControl MAX_AGE_CACHE_CONTROL =
      new CacheControl.Builder().maxAge(Integer.MAX_VALUE, TimeUnit.SECONDS).build();
}

package app.core;

import com.alvatix.premium.app.PhoenixApplication;

import dagger.Lazy;

/**
 * Sets the application's lazy fields. Call these before the fields are read, for example
 * userManagerLazy in CommonRequestParams.addCommonParams.
 */
public final class ApplicationInjector {
  public static void setUserManagerLazy(PhoenixApplication instance, Lazy<UserManager> lazy) {
    instance.userManagerLazy = lazy;
  }

  public static void setHttpClientLazy(PhoenixApplication instance, Lazy<HttpClient> lazy) {
    instance.httpClientLazy = lazy;
  }
}

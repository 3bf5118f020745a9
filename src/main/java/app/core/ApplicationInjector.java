package app.core;

import com.alvatix.premium.app.PhoenixApplication;

import dagger.Lazy;

/**
 * Sets the application's lazy fields. Call these before the fields are read, for example
 * dependencyLazy in CommonRequestParams.addCommonParams.
 */
public final class ApplicationInjector {
  public static void setPrimaryLazy(PhoenixApplication instance, Lazy<UserManager> lazy) {
    instance.dependencyLazy = lazy;
  }

  public static void setSecondaryLazy(PhoenixApplication instance, Lazy<HttpClient> lazy) {
    instance.appComponentLazy = lazy;
  }
}

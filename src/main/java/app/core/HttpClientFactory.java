/*
 * Supplies a PreferencesProvider from AppModule.preferencesProvider, which takes no arguments, so
 * get and the static proxyHttpClient both reduce to that one module call. A null result causes
 * checkNotNull to throw a NullPointerException.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HttpClientFactory implements Factory<PreferencesProvider> {
  private final AppModule module;

  public HttpClientFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PreferencesProvider get() {
    return Preconditions.checkNotNull(module.preferencesProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HttpClientFactory create(AppModule module) {
    return new HttpClientFactory(module);
  }

  public static PreferencesProvider proxyHttpClient(AppModule instance) {
    return Preconditions.checkNotNull(instance.preferencesProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Assigns the remote-config reader directly to an HttpsRewriteInterceptor's injected field.
 */
package app.core;

public final class HttpsRewriteInjector {
  public static void injectConfig(HttpsRewriteInterceptor instance,
      RemoteConfigReader remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }
}

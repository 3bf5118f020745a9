/*
 * Sets a TokenRefreshInterceptor's lazy user-manager provider and feature-flag store by assigning
 * its injected fields directly.
 */
package app.core;

import dagger.Lazy;

public final class TokenRefreshInjector {
  public static void injectTokenManager(TokenRefreshInterceptor instance, Lazy<UserManager> tokenManager) {
    instance.tokenManagerProvider = tokenManager;
  }

  public static void injectFeatureConfig(TokenRefreshInterceptor instance, FlagStore featureConfig) {
    instance.featureConfig = featureConfig;
  }
}

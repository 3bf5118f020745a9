package app.core;

/**
 * Sets the injected fields of UgcTabInterceptor: the local config.
 */
public final class UgcTabInterceptorInjector {
  public static void injectLocalConfig(UgcTabInterceptor instance, ConfigStore mLocalConfig) {
    instance.mLocalConfig = mLocalConfig;
  }
}

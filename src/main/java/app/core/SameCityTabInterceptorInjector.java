/*
 * Sets SameCityTabInterceptor's remote config reader and flag store fields directly, one setter
 * per field, without checking for null.
 */
package app.core;

public final class SameCityTabInterceptorInjector {
  public static void inject(SameCityTabInterceptor instance, RemoteConfigReader mRemoteConfig) {
    instance.mRemoteConfig = mRemoteConfig;
  }

  public static void inject(SameCityTabInterceptor instance, FlagStore mRemoteSwitch) {
    instance.mRemoteSwitch = mRemoteSwitch;
  }
}

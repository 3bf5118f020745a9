package app.core;

/**
 * Sets the injected fields of TimelineTabInterceptor: the configs and the user manager.
 */
public final class TimelineTabInterceptorInjector {
  public static void injectLocalConfig(TimelineTabInterceptor instance, ConfigStore mLocalConfig) {
    instance.mLocalConfig = mLocalConfig;
  }

  public static void injectRemoteConfig(TimelineTabInterceptor instance, RemoteConfigReader mRemoteConfig) {
    instance.mRemoteConfig = mRemoteConfig;
  }

  public static void injectUserManager(TimelineTabInterceptor instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }
}

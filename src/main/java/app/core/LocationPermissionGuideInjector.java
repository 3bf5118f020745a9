package app.core;

/**
 * Sets the injected fields of LocationPermissionGuide: the local and the remote config.
 */
public final class LocationPermissionGuideInjector {
  public static void injectLocalConfig(LocationPermissionGuide instance, ConfigStore mLocalConfig) {
    instance.mLocalConfig = mLocalConfig;
  }

  public static void injectRemoteConfig(LocationPermissionGuide instance, RemoteConfigReader mRemoteConfig) {
    instance.mRemoteConfig = mRemoteConfig;
  }
}

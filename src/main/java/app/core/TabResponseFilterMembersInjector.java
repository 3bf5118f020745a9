package app.core;

/**
 * Sets the injected fields of TabResponseFilter: the remote config.
 */
public final class TabResponseFilterMembersInjector {
  public static void injectRemoteConfig(TabResponseFilter instance, RemoteConfigReader mRemoteConfig) {
    instance.mRemoteConfig = mRemoteConfig;
  }
}

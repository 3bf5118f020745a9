/*
 * Sets RatingGuidePopElement's local or remote config field directly; the argument's type decides
 * which overload runs.
 */
package app.core;

public final class RatingGuidePopElementInjector {
  public static void inject(RatingGuidePopElement instance, ConfigStore mLocalConfig) {
    instance.mLocalConfig = mLocalConfig;
  }

  public static void inject(RatingGuidePopElement instance, RemoteConfigReader mRemoteConfig) {
    instance.mRemoteConfig = mRemoteConfig;
  }
}

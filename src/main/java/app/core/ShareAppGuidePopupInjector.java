/*
 * Fills ShareAppGuidePopup's local and remote config fields, choosing the overload by argument
 * type; each overload assigns only its own field.
 */
package app.core;

public final class ShareAppGuidePopupInjector {
  public static void inject(ShareAppGuidePopup instance, ConfigStore mLocalConfig) {
    instance.mLocalConfig = mLocalConfig;
  }

  public static void inject(ShareAppGuidePopup instance, RemoteConfigReader mRemoteConfig) {
    instance.mRemoteConfig = mRemoteConfig;
  }
}

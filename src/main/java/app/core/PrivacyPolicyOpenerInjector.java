/*
 * Writes the remote config reader straight into a PrivacyPolicyOpener's field.
 */
package app.core;

public final class PrivacyPolicyOpenerInjector {
  public static void inject(PrivacyPolicyOpener instance, RemoteConfigReader mRemoteConfig) {
    instance.mRemoteConfig = mRemoteConfig;
  }
}

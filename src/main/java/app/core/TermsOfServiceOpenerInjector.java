/*
 * Writes the remote config straight into the opener's field, unchecked.
 */
package app.core;

public final class TermsOfServiceOpenerInjector {
  public static void inject(TermsOfServiceOpener instance, RemoteConfigReader mRemoteConfig) {
    instance.mRemoteConfig = mRemoteConfig;
  }
}

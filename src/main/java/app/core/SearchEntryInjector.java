/*
 * Stores a RemoteConfigReader in a PrivacyPolicyOpener's mRemoteConfig field.
 */
package app.core;

public final class SearchEntryInjector {

  public static void injectDependency(PrivacyPolicyOpener instance,
      RemoteConfigReader dependency) {
    instance.mRemoteConfig = dependency;
  }
}

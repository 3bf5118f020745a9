/*
 * Stores a RemoteConfigReader in a TermsOfServiceOpener's mRemoteConfig field.
 */
package app.core;

public final class SearchFooterInjector {

  public static void injectDependency(TermsOfServiceOpener instance,
      RemoteConfigReader dependency) {
    instance.mRemoteConfig = dependency;
  }
}

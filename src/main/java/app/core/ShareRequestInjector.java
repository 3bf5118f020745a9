/*
 * Sets a ProfileShareDialog's mUserManager from a UserManager and its mRemoteSwitch from a
 * FlagStore, one field per overload.
 */
package app.core;

public final class ShareRequestInjector {

  public static void injectDependency(ProfileShareDialog instance, UserManager dependency) {
    instance.mUserManager = dependency;
  }

  public static void injectDependency(ProfileShareDialog instance, FlagStore dependency) {
    instance.mRemoteSwitch = dependency;
  }
}

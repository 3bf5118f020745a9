/*
 * Sets a TopicShareDialog's mUserManager from a UserManager and its mRemoteSwitch from a
 * FlagStore, one field per overload.
 */
package app.core;

public final class ShareActionInjector {

  public static void injectDependency(TopicShareDialog instance, UserManager dependency) {
    instance.mUserManager = dependency;
  }

  public static void injectDependency(TopicShareDialog instance, FlagStore dependency) {
    instance.mRemoteSwitch = dependency;
  }
}

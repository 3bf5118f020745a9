/*
 * Stores a UserManager in a VideoShareDialog's mUserManager field.
 */
package app.core;

public final class ShareTargetInjector {

  public static void injectDependency(VideoShareDialog instance, UserManager dependency) {
    instance.mUserManager = dependency;
  }
}

package app.core;

/**
 * Sets the injected fields of GuideHelper: the user manager and the user's profile source.
 */
public final class GuideHelperInjector {
  public static void injectUserManager(GuideHelper instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectUserProfileDataSource(GuideHelper instance, PersonalPageState mUserProfileDataSource) {
    instance.mUserProfileDataSource = mUserProfileDataSource;
  }
}

/*
 * Writes the UserManager into UserSessionManager's field; a null argument is stored as is.
 */
package app.core;

public final class UserSessionManagerInjector {
  public static void inject(UserSessionManager instance, UserManager userManager) {
    instance.userManager = userManager;
  }
}

/*
 * Writes the given UserManager straight into a UserSessionManager's userManager field.
 */
package app.core;

public final class TrackerMembersInjector {
  public static void injectUserManager(UserSessionManager instance, UserManager userManager) {
    instance.userManager = userManager;
  }
}

/*
 * Writes a card view holder factory straight into a BaseActivityDelegate's launcher field,
 * replacing any earlier value.
 */
package app.core;

public final class ActivityDelegateInjector {
  public static void injectLauncher(BaseActivityDelegate injectee, CardViewHolderFactory launcher) {
    injectee.launcher = launcher;
  }
}

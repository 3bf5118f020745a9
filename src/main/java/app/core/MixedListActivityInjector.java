/*
 * Writes a card view holder factory straight into a BaseMixedListActivity's launcher field,
 * replacing any earlier value.
 */
package app.core;

import com.alvatix.premium.activity.BaseMixedListActivity;

public final class MixedListActivityInjector {
  public static void injectLauncher(BaseMixedListActivity injectee, CardViewHolderFactory launcher) {
    injectee.launcher = launcher;
  }
}

/*
 * Assigns the given CardViewHolderFactory to a BaseMixedListActivity's launcher field, under the
 * method name injectCardFactory.
 */
package app.core;

import com.alvatix.premium.activity.BaseMixedListActivity;

public final class BaseMixedListActivity_MembersInjector {
  public static void injectCardFactory(BaseMixedListActivity instance, CardViewHolderFactory launcher) {
    instance.launcher = launcher;
  }
}

/*
 * Writes the given card view-holder factory into LandingActivity's field.
 */
package app.core;

import com.alvatix.premium.activity.LandingActivity;

public final class LandingActivity_MembersInjector {
  public static void injectCardFactory(LandingActivity instance, CardViewHolderFactory cardViewHolderFactory) {
    instance.cardViewHolderFactory = cardViewHolderFactory;
  }
}

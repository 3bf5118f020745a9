/*
 * injectPresenter writes the given UserManager straight into PersonalPageActivity's public
 * userManager field, replacing any earlier value.
 */
package app.core;

import com.qualevik.premium.feature.me.activity.PersonalPageActivity;

public final class PersonalPageActivityInjector {
  public static void injectPresenter(PersonalPageActivity target,
      UserManager userManager) {
    target.userManager = userManager;
  }
}

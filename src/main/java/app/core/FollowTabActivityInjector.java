/*
 * injectPresenter stores the given UserManager directly in FollowTabActivity's userManager field,
 * and a null argument is stored as given.
 */
package app.core;

import com.qualevik.premium.feature.me.activity.FollowTabActivity;

public final class FollowTabActivityInjector {
  public static void injectPresenter(FollowTabActivity target,
      UserManager userManager) {
    target.userManager = userManager;
  }
}

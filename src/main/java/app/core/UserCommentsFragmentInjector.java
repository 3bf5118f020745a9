/*
 * Fills the mUserManager and mDataSource fields of UserCommentsFragment. The overload follows the
 * argument type, UserManager or UserCommentsDataSource, so each call sets one field.
 */
package app.core;

import com.qualevik.premium.feature.me.fragment.UserCommentsFragment;

public final class UserCommentsFragmentInjector {
  public static void inject(UserCommentsFragment instance, UserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void inject(UserCommentsFragment instance, UserCommentsDataSource mDataSource) {
    instance.mDataSource = mDataSource;
  }
}

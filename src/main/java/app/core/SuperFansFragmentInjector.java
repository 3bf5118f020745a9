/*
 * Writes the account manager straight into the fragment's field, with no null check.
 */
package app.core;

import com.qualevik.premium.feature.me.fragment.SuperFansFragment;

public final class SuperFansFragmentInjector {
  public static void inject(SuperFansFragment instance, AccountManager accountManager) {
    instance.accountManager = accountManager;
  }
}

/*
 * Stores the given UserManager reference directly in the AccountHandler's userManager field.
 */
package app.core;

import com.qualevik.premium.feature.web.handler.AccountHandler;

public final class AccountHandlerInjector {
  public static void inject(AccountHandler instance, UserManager userManager) {
    instance.userManager = userManager;
  }
}

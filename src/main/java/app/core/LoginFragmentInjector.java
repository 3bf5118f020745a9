/*
 * Writes the given LoginService and UserManager into LoginFragment's loginService and userManager
 * fields, one static setter per field, in either order.
 */
package app.core;

import com.qualevik.premium.feature.login.ui.fragment.LoginFragment;

public final class LoginFragmentInjector {
  public static void injectLoginService(LoginFragment target,
      LoginService loginService) {
    target.loginService = loginService;
  }

  public static void injectPresenter(LoginFragment target,
      UserManager userManager) {
    target.userManager = userManager;
  }
}

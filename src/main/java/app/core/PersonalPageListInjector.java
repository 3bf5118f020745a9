/*
 * Writes the login service and config store straight into an AbsPersonalPageFragment's fields; the
 * overload is picked by the argument's type.
 */
package app.core;

import com.qualevik.premium.feature.me.fragment.AbsPersonalPageFragment;

public final class PersonalPageListInjector {
  public static void inject(AbsPersonalPageFragment instance, LoginService loginService) {
    instance.loginService = loginService;
  }

  public static void inject(AbsPersonalPageFragment instance, ConfigStore configStore) {
    instance.configStore = configStore;
  }
}

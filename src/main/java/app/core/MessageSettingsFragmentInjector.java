/*
 * Three overloads of injectDependency, chosen by argument type, set a MessageSettingsFragment's
 * configStore, commentDataSource and userManager fields; each call touches exactly one field, so
 * they can run in any order.
 */
package app.core;

import com.qualevik.premium.feature.settings.fragment.MessageSettingsFragment;

public final class MessageSettingsFragmentInjector {

  public static void injectDependency(MessageSettingsFragment instance,
      ConfigStore dependency) {
    instance.configStore = dependency;
  }

  public static void injectDependency(MessageSettingsFragment instance,
      CommentDataSource2 dependency) {
    instance.commentDataSource = dependency;
  }

  public static void injectDependency(MessageSettingsFragment instance,
      UserManager dependency) {
    instance.userManager = dependency;
  }
}

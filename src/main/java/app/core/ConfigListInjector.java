/*
 * Sets a ConfigListFragment's configRepository field to the repository it is given.
 */
package app.core;

import com.qualevik.feedback.fragment.ConfigListFragment;

public final class ConfigListInjector {
  public static void inject(ConfigListFragment instance, FeedbackConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }
}

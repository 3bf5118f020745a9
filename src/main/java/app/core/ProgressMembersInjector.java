package app.core;

/**
 * Sets mLocalConfig on a PrivacyPolicyPopElement from the given ConfigStore.
 */
public final class ProgressMembersInjector {
  public static void injectPreferences(PrivacyPolicyPopElement instance,
      ConfigStore preferences) {
    instance.mLocalConfig = preferences;
  }
}

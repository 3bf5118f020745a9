package app.core;

/**
 * Sets localConfig on a PrivacyPolicyPopElement from the given ConfigStore.
 */
public final class ProgressMembersInjector {
  public static void injectPreferences(PrivacyPolicyPopElement instance,
      ConfigStore preferences) {
    instance.localConfig = preferences;
  }
}

package app.core;

/**
 * Sets the injected fields of UpdateUserProfileViewModel: the user API.
 */
public final class UpdateUserProfileViewModelInjector {
  public static void injectApi(UpdateUserProfileViewModel instance, Validator api) {
    instance.api = api;
  }
}

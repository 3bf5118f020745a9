package app.core;

/**
 * The user API that UserSessionManager hands to the UserManager, one per process.
 */
public final class UserApi {
  private static final UserApi INSTANCE = new UserApi();

  private UserApi() {
  }

  public static UserApi getInstance() {
    return INSTANCE;
  }
}

package app.core;

/**
 * The user-scoped component, as code outside the DI graph sees it. UserComponent extends it.
 */
public interface LegacyUserComponent {

  /** Hands out the current user component; the application and UserSessionManager do. */
  interface UserComponentProvider {
    LegacyUserComponent getUserComponent();
  }
}

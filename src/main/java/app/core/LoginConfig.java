package app.core;

import android.content.Context;

/**
 * How the sign-in screens are set up, read from the app's context; UserSessionManager hands it to
 * the UserManager.
 */
public final class LoginConfig {
  private final String packageName;

  private LoginConfig(String packageName) {
    this.packageName = packageName;
  }

  public static LoginConfig from(Context context) {
    return new LoginConfig(context.getPackageName());
  }
}

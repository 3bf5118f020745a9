/*
 * Same shape as AuthResult: either success with code 0 and a profile, or failure with a throwable
 * and a code. Only the code can be read.
 */
package app.core;

public class AuthStatus {
  private final boolean success;
  private final int code;
  private final UserProfile data;
  private final Throwable error;

  public AuthStatus(UserProfile profile) {
    code = 0;
    success = true;
    data = profile;
    error = null;
  }

  public AuthStatus(Throwable throwable, int code) {
    this.code = code;
    this.success = false;
    this.error = throwable;
    this.data = null;
  }

  public int getCode() {
    return code;
  }
}

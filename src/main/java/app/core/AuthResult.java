/*
 * Holds the immutable outcome of an authentication step. The profile constructor marks success
 * with code 0, and the failure constructor keeps the throwable and the caller's code. Only success
 * and code can be read.
 */
package app.core;

public class AuthResult {
  private final boolean success;
  private final int code;
  private final UserProfile data;
  private final Throwable error;

  public AuthResult(UserProfile profile) {
    code = 0;
    success = true;
    data = profile;
    error = null;
  }

  public AuthResult(Throwable throwable, int code) {
    this.code = code;
    this.success = false;
    this.error = throwable;
    this.data = null;
  }

  public boolean isSuccess() {
    return success;
  }

  public int getCode() {
    return code;
  }
}

package app.core;

import com.alvatix.account.entity.LoginUserInfo;

/**
 * Keeps the signed-in account; the debug screen switches
 * accounts and environments through it.
 */
public interface AccountStore {
  /** Makes this account the signed-in one; null signs out. */
  void updateUserInfo(LoginUserInfo userInfo);

  /** The server environment the account belongs to, such as "debug". */
  void setEnvironment(String environment);
}

package com.alvatix.account.entity;

/**
 * A signed-in account, as the debug screen's account switcher lists it and the AccountStore keeps
 * it: a user's profile with the account's id.
 */
public class LoginUserInfo extends UserInfo {
  public LoginUserInfo(String id) {
    super(id);
  }
}

package com.alvatix.account.api;

import com.alvatix.account.entity.AccountProfile;
import com.alvatix.account.entity.UserInfo;

/**
 * What AuthApi's calls answer: code 0 and the session with the account's profile and user record,
 * or another code and a message. A banned account is answered with its profile (banned) and no
 * session.
 */
public class OauthResponse {
  public int code;
  public String message;
  public AccountProfile profile;
  public UserInfo user;
}

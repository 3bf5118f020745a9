package com.alvatix.account.api;

/**
 * The body of AuthApi's oauth and bind-account calls: the sign-in provider (LoginPlatform's code)
 * and the token that the provider handed the app.
 */
public class OauthRequest {
  public final int platform;
  public final String accessToken;

  public OauthRequest(int platform, String accessToken) {
    this.platform = platform;
    this.accessToken = accessToken;
  }
}

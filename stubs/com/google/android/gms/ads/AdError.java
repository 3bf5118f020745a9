/*
 * Stand-in for com.google.android.gms.ads.AdError of play-services-ads 19.4+, which the build's
 * ads library (19.0.1, the only 19.x the registry serves) lacks: an ad failure's code, message
 * and domain. Only the members the app calls.
 */
package com.google.android.gms.ads;

public class AdError {
  private final int code;
  private final String message;
  private final String domain;

  public AdError(int code, String message, String domain) {
    this.code = code;
    this.message = message;
    this.domain = domain;
  }

  public int getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  public String getDomain() {
    return domain;
  }
}

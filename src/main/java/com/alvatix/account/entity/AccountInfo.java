package com.alvatix.account.entity;

/** One of the accounts linked to a signed-in user profile (UserProfile.getAccounts()). */
public class AccountInfo {
  /** Which sign-in provider the account belongs to. */
  private int platformId;

  public int getPlatformId() {
    return platformId;
  }
}

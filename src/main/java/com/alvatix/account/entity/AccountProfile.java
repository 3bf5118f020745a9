package com.alvatix.account.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualevik.location.entity.Location;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.core.AuthSession;
import app.core.UserProfile;

/**
 * The signed-in account as the auth service answers it (OauthResponse) and the UserManager keeps
 * it. Its getters answer what their readers take them for: getAvatarUrl() is the account's id
 * (isSelf, the analytics login id); as the analytics' user properties read them, getLevel() is the
 * gender, isAdult() whether it is private, getGender() the sign-in provider, getPoints() the
 * birthday (hasPassword() whether there is one, isEmailVerified() whether it is private) and
 * getCoins() the time of a ban; the profile update body sends phone (the bio) and userName (the
 * email) back.
 */
public class AccountProfile implements UserProfile {
  public String id;
  public String nickname;
  public String email;
  public String bio;
  public int gender;
  public boolean sexPrivate;
  public long birthday;
  public boolean birthdayPrivate;
  /** The provider of this sign-in (LoginPlatform's code). */
  public int loginPlatform;
  public long createTime;
  public boolean newUser;
  public boolean banned;
  public long bannedTime;
  public String token;
  public long sessionExpiresAt;
  public List<AccountInfo> accounts = new ArrayList<>();

  @Override public boolean isPremium() { return false; }

  @Override public boolean isVip() { return false; }

  @Override public String getEmail() { return email; }

  @Override public long getUid() {
    try {
      return Long.parseLong(id);
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  @NonNull @Override public String getUserName() { return email == null ? "" : email; }

  @Override public String getCountry() { return null; }

  @Nullable @Override public String getPhone() { return bio; }

  @Nullable @Override public String getCity() { return null; }

  @Override public boolean isCertified() { return false; }

  @Override public boolean isNewUser() { return newUser; }

  @Override public boolean isAdult() { return sexPrivate; }

  @Override public String getToken() { return token; }

  @Override public int getGender() { return loginPlatform; }

  @NonNull @Override public String getNickname() { return nickname == null ? "" : nickname; }

  @Override public long getRegisterTime() { return createTime; }

  @Override public long getLastLoginTime() { return 0; }

  @NonNull @Override public String getAvatarUrl() { return id == null ? "" : id; }

  @Override public int getLevel() { return gender; }

  @Override public long getPoints() { return birthday; }

  @Override public boolean isEmailVerified() { return birthdayPrivate; }

  @NonNull @Override public AuthSession getSession() {
    return new AuthSession() {
      @Override public String getToken() { return token; }

      @Override public Date getExpireTime() { return new Date(sessionExpiresAt); }

      @Override public boolean isExpired() { return sessionExpiresAt <= System.currentTimeMillis(); }
    };
  }

  @Override public boolean isSubscribed() { return false; }

  @Override public boolean isBanned() { return banned; }

  @Override public boolean hasPassword() { return birthday > 0; }

  @Override public boolean isBound() { return accounts != null && accounts.size() > 1; }

  @Override public long getExpiresAt() { return 0; }

  @Nullable @Override public List<AccountInfo> getAccounts() { return accounts; }

  @Override public long getUpdateTime() { return 0; }

  @Override public boolean isPhoneVerified() { return false; }

  @Nullable @Override public Location getLocation() { return null; }

  @Override public String getLanguage() { return null; }

  @Nullable @Override public List<String> getTags() { return null; }

  @Override public long getCreateTime() { return createTime; }

  @Override public long getCoins() { return bannedTime; }

  @Nullable @Override public List<Medal> getMedals() { return null; }

  @Override public boolean isFrozen() { return false; }

  @Override public long getScore() { return 0; }

  @Override public long getBirthday() { return birthday; }
}

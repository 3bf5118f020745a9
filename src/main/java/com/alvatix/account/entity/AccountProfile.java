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
 * it. Its readers take getAvatarUrl() as the account's id (isSelf, the analytics login id), phone as
 * the bio and userName as the email (the profile update body sends them back under those names).
 */
public class AccountProfile implements UserProfile {
  public String id;
  public String nickname;
  public String avatar;
  public String email;
  public String userName;
  public String phone;
  public int level;
  public long createTime;
  public boolean adult;
  public int gender;
  public long birthday;
  public boolean newUser;
  public boolean banned;
  public String token;
  public long expiresAt;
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

  @NonNull @Override public String getUserName() { return userName == null ? "" : userName; }

  @Override public String getCountry() { return null; }

  @Nullable @Override public String getPhone() { return phone; }

  @Nullable @Override public String getCity() { return null; }

  @Override public boolean isCertified() { return false; }

  @Override public boolean isNewUser() { return newUser; }

  @Override public boolean isAdult() { return adult; }

  @Override public String getToken() { return token; }

  @Override public int getGender() { return gender; }

  @NonNull @Override public String getNickname() { return nickname == null ? "" : nickname; }

  @Override public long getRegisterTime() { return createTime; }

  @Override public long getLastLoginTime() { return 0; }

  @NonNull @Override public String getAvatarUrl() { return id == null ? "" : id; }

  @Override public int getLevel() { return level; }

  @Override public long getPoints() { return 0; }

  @Override public boolean isEmailVerified() { return false; }

  @NonNull @Override public AuthSession getSession() {
    return new AuthSession() {
      @Override public String getToken() { return token; }

      @Override public Date getExpireTime() { return new Date(expiresAt); }

      @Override public boolean isExpired() { return expiresAt <= System.currentTimeMillis(); }
    };
  }

  @Override public boolean isSubscribed() { return false; }

  @Override public boolean isBanned() { return banned; }

  @Override public boolean hasPassword() { return false; }

  @Override public boolean isBound() { return accounts != null && accounts.size() > 1; }

  @Override public long getExpiresAt() { return expiresAt; }

  @Nullable @Override public List<AccountInfo> getAccounts() { return accounts; }

  @Override public long getUpdateTime() { return 0; }

  @Override public boolean isPhoneVerified() { return false; }

  @Nullable @Override public Location getLocation() { return null; }

  @Override public String getLanguage() { return null; }

  @Nullable @Override public List<String> getTags() { return null; }

  @Override public long getCreateTime() { return createTime; }

  @Override public long getCoins() { return 0; }

  @Nullable @Override public List<Medal> getMedals() { return null; }

  @Override public boolean isFrozen() { return false; }

  @Override public long getScore() { return 0; }

  @Override public long getBirthday() { return birthday; }
}

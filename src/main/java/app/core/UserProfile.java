/*
 * Read-only account profile that combines identity details, status flags such as premium, banned,
 * frozen and verification states, counters such as level, points, coins and score, linked
 * accounts, medals, and the AuthSession. The annotations mark phone, city, accounts, location,
 * tags and medals as nullable, while the user name, nickname, avatar URL and session are never
 * null.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualevik.location.entity.Location;
import com.alvatix.account.entity.AccountInfo;
import com.alvatix.account.entity.Medal;

import java.util.List;

public interface UserProfile {
  boolean isPremium();

  boolean isVip();

  String getEmail();

  long getUid();

  @NonNull
  String getUserName();

  String getCountry();

  @Nullable
  String getPhone();

  @Nullable
  String getCity();

  boolean isCertified();

  boolean isNewUser();

  boolean isAdult();

  String getToken();

  int getGender();

  @NonNull
  String getNickname();

  long getRegisterTime();

  long getLastLoginTime();

  @NonNull
  String getAvatarUrl();

  int getLevel();

  long getPoints();

  boolean isEmailVerified();

  @NonNull
  AuthSession getSession();

  boolean isSubscribed();

  boolean isBanned();

  boolean hasPassword();

  boolean isBound();

  long getExpiresAt();

  @Nullable
  List<AccountInfo> getAccounts();

  long getUpdateTime();

  boolean isPhoneVerified();

  @Nullable
  Location getLocation();

  String getLanguage();

  @Nullable
  List<String> getTags();

  long getCreateTime();

  long getCoins();

  @Nullable
  List<Medal> getMedals();

  boolean isFrozen();

  long getScore();

  long getBirthday();
}

package com.alvatix.account.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alvatix.account.entity.LoginUserInfo;
import com.alvatix.account.entity.UserInfo;

import app.core.AccountStore;
import app.core.AuthApi;
import app.core.ConfigStore;
import app.core.FlagStore;
import app.core.LoginConfig;
import app.core.UserApi;
import app.core.UserManager;
import app.core.UserProfile;
import rx.Observable;

/**
 * The app's UserManager, a singleton of the app component (AccountModule), and the store of the
 * signed-in account. Nobody is signed in until an account is stored.
 */
public class UserManagerImpl implements UserManager, AccountStore {
  /** The extras the sign-in screen gets. */
  public static final String KEY_REDIRECT_INTENT = "key.redirect_intent";
  public static final String KEY_FROM = "key.login_from";
  public static final String KEY_QUICK_LOGIN = "key.quick_login";
  public static final String KEY_LOGIN_TIPS = "key.login_tips";

  private final Context context;
  private final AuthApi authApi;
  private final ConfigStore configStore;
  private final FlagStore flagStore;
  private UserInfo userInfo;
  private Class<? extends Activity> loginActivity;
  private UserApi userApi;
  private LoginConfig loginConfig;
  private String environment;
  private String pendingEmail;

  public UserManagerImpl(Context context, AuthApi authApi, ConfigStore configStore, FlagStore flagStore) {
    this.context = context.getApplicationContext();
    this.authApi = authApi;
    this.configStore = configStore;
    this.flagStore = flagStore;
  }

  @Override
  public UserInfo getUserInfo() {
    return userInfo;
  }

  /** The account's profile comes from the user API, which nothing loads yet: there is none. */
  @Override
  public UserProfile getUserProfile() {
    return null;
  }

  @Override
  public String loginUidOf() {
    return userInfo == null ? null : userInfo.getUserId();
  }

  @Override
  public boolean isLoggedIn() {
    return userInfo != null;
  }

  @Override
  public void login(Context context, Intent redirectIntent, String from, int tipsResId) {
    login(context, redirectIntent, from, false, tipsResId);
  }

  @Override
  public void login(Context context, Intent redirectIntent, String from, boolean quickLogin,
      int tipsResId) {
    Intent intent = new Intent(context, loginActivity)
        .putExtra(KEY_REDIRECT_INTENT, redirectIntent)
        .putExtra(KEY_FROM, from)
        .putExtra(KEY_QUICK_LOGIN, quickLogin)
        .putExtra(KEY_LOGIN_TIPS, tipsResId);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * The signed-in user's own profile comes from the account; other users' come from the user API
   * (none before one is set).
   */
  @Override
  public Observable<UserInfo> fetchUser(String userId) {
    if (userInfo != null && TextUtils.equals(userId, userInfo.id)) {
      return Observable.just(userInfo);
    }
    if (userApi == null) {
      return Observable.error(new IllegalStateException("no profile lookup for user " + userId));
    }
    return userApi.fetchUser(userId);
  }

  @Override
  public void logout(String from) {
    userInfo = null;
  }

  @Override
  public void setLoginActivity(Class<? extends Activity> loginActivity) {
    this.loginActivity = loginActivity;
  }

  @Override
  public void setUserApi(UserApi userApi) {
    this.userApi = userApi;
  }

  @Override
  public void setLoginConfig(LoginConfig loginConfig) {
    this.loginConfig = loginConfig;
  }

  @Override
  public void updateUserInfo(LoginUserInfo userInfo) {
    this.userInfo = userInfo;
  }

  @Override
  public void setEnvironment(String environment) {
    this.environment = environment;
  }

  /** The changes apply to the stored account on commit; nothing changes without one. */
  @Override
  public Editor editor() {
    return new Editor() {
      private String bio;
      private String email;
      private String pending;
      private Long followers;
      private Long followings;
      private Boolean ugc;
      private UserInfo fetched;
      private String banner;

      @Override
      public Editor setBio(String bio) {
        this.bio = bio;
        return this;
      }

      @Override
      public Editor setEmail(String email) {
        this.email = email;
        return this;
      }

      @Override
      public Editor setPendingEmail(String email) {
        this.pending = email;
        return this;
      }

      @Override
      public Editor setFollowerCount(long count) {
        this.followers = count;
        return this;
      }

      @Override
      public Editor setFollowingCount(long count) {
        this.followings = count;
        return this;
      }

      @Override
      public Editor setUgc(boolean ugc) {
        this.ugc = ugc;
        return this;
      }

      @Override
      public Editor setUserInfo(UserInfo info) {
        this.fetched = info;
        return this;
      }

      @Override
      public Editor setBanner(String banner) {
        this.banner = banner;
        return this;
      }

      @Override
      public void commit() {
        if (fetched != null && userInfo != null && TextUtils.equals(fetched.id, userInfo.id)) {
          userInfo = fetched;
        }
        if (userInfo != null) {
          if (bio != null) userInfo.biography = bio;
          if (email != null) userInfo.email = email;
          if (banner != null) userInfo.banner = banner;
          if (followers != null) userInfo.followerCount = followers;
          if (followings != null) userInfo.followedCount = followings.intValue();
          if (ugc != null) userInfo.ugc = ugc;
        }
        if (pending != null) pendingEmail = pending;
      }
    };
  }
}

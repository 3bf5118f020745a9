/*
 * Keeps the signed-in account in memory as an AccountProfile, which holds the session token,
 * together with a UserInfo. Both are mirrored as Gson JSON into the "account" SharedPreferences
 * after each change. oauth stores a successful answer and then posts a UserInfoEvent and the login
 * RxBus event. logout clears both objects, asks the auth service to end the session and posts the
 * matching events. A user counts as signed in only while userInfo is non-null. login builds its
 * intent from the class given to setLoginActivity, and fetchUser works only after setUserApi.
 * Edits go through editor(), whose commit merges into the held objects and persists them.
 */
package com.alvatix.account.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alvatix.account.api.OauthRequest;
import com.alvatix.account.api.OauthResponse;
import com.alvatix.account.entity.AccountProfile;
import com.alvatix.account.entity.LoginUserInfo;
import com.alvatix.account.entity.UserInfo;
import com.alvatix.account.utils.UGCSwitchHelper;
import com.brarofen.base.utils.RxBus;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import app.core.AccountStore;
import app.core.AuthApi;
import app.core.ConfigStore;
import app.core.FlagStore;
import app.core.LoginConfig;
import app.core.LoginPlatform;
import app.core.LoginReporter;
import app.core.UserApi;
import app.core.UserInfoEvent;
import app.core.UserManager;
import app.core.AppComponent;
import app.core.ServiceLocator;
import com.brarofen.base.config.GlobalConfig;
import app.core.UserProfile;
import rx.Observable;

/**
 * The app's UserManager, a singleton of the app component (AccountModule), and the store of the
 * signed-in account. Nobody is signed in until an account is stored; the account (its profile with
 * the session, and its user record) is kept in the "account" preferences across starts.
 */
public class UserManagerImpl implements UserManager, AccountStore {
  /** The extras the sign-in screen gets. */
  public static final String KEY_REDIRECT_INTENT = "key.redirect_intent";
  public static final String KEY_FROM = "key.login_from";
  public static final String KEY_QUICK_LOGIN = "key.quick_login";
  public static final String KEY_LOGIN_TIPS = "key.login_tips";
  /** The RxBus events of a sign-in and a sign-out, which the analytics, UGC and screens watch. */
  public static final int EVENT_LOGIN = 6;
  public static final int EVENT_LOGOUT = 7;

  private final Context context;
  private final AuthApi authApi;
  private final ConfigStore configStore;
  private final FlagStore flagStore;
  private final SharedPreferences store;
  private final Gson gson = new Gson();
  private AccountProfile profile;
  private UserInfo userInfo;
  /**
   * Null until setLoginActivity is called. login passes it to the Intent constructor, which needs
   * a class.
   */
  private Class<? extends Activity> loginActivity;
  private UserApi userApi;
  private LoginConfig loginConfig;
  private String environment;
  private String pendingEmail;

  /** The app component's user manager. */
  public static UserManagerImpl getInstance() {
    // The cast holds only while the app component's user manager is this class; any other type
    // throws ClassCastException.
    return (UserManagerImpl) ((AppComponent) ServiceLocator.getService(GlobalConfig.getAppContext())).getUserManager();
  }

  public UserManagerImpl(Context context, AuthApi authApi, ConfigStore configStore, FlagStore flagStore) {
    this.context = context.getApplicationContext();
    this.authApi = authApi;
    this.configStore = configStore;
    this.flagStore = flagStore;
    this.store = this.context.getSharedPreferences("account", Context.MODE_PRIVATE);
    // Gson returns null for a missing stored string, so a first start loads nothing. Malformed
    // JSON throws, and the catch then clears both fields together so a half-loaded account never
    // counts as signed in.
    try {
      profile = gson.fromJson(store.getString("profile", null), AccountProfile.class);
      userInfo = gson.fromJson(store.getString("user", null), UserInfo.class);
    } catch (RuntimeException e) {
      profile = null;
      userInfo = null;
    }
  }

  /** Keeps the account as it is now, or forgets it when nobody is signed in. */
  private void persist() {
    // Both keys follow userInfo: with no user, both are written as null, which SharedPreferences
    // treats as removal. A profile held without a user is therefore not kept. apply writes to disk
    // asynchronously.
    store.edit()
        .putString("profile", userInfo == null ? null : gson.toJson(profile))
        .putString("user", userInfo == null ? null : gson.toJson(userInfo))
        .apply();
  }

  /**
   * Exchanges the sign-in provider's token at the auth service (by the provider's project): the
   * answered session and user are kept, unless the account is banned; the answer is handed on.
   */
  @Override
  public Observable<OauthResponse> oauth(int platform, String accessToken) {
    OauthRequest request = new OauthRequest(platform, accessToken);
    String project = LoginPlatform.toPlatformName(platform);
    // Platform 1 goes to oauthWithFacebook with the remote UGC switch sent as 1 or 0. Every other
    // platform goes to oauthWithProject.
    Observable<OauthResponse> call = platform == 1
        ? authApi.oauthWithFacebook(request, project, UGCSwitchHelper.isUgcSwitchOn(context) ? 1 : 0)
        : authApi.oauthWithProject(request, project);
    return call.doOnNext(response -> {
      // The account is stored only when the code is 0, a profile and a user are both present and
      // the profile is not banned. Any other answer stores nothing and posts no events, but the
      // subscriber still receives it.
      if (response.code == 0 && response.profile != null && !response.profile.isBanned()
          && response.user != null) {
        // The lock keeps the two assignments and persist together, because logout and bindAccount
        // take the same lock. The events are posted after the lock is released.
        synchronized (this) {
          profile = response.profile;
          userInfo = response.user;
          persist();
        }
        EventBus.getDefault().post(new UserInfoEvent(userInfo));
        RxBus.getInstance().send(EVENT_LOGIN);
      }
    });
  }

  /** Binds the provider's account to the signed-in one; the answered profile lists it. */
  @Override
  public Observable<OauthResponse> bindAccount(int platform, String accessToken) {
    // current is captured so the answer is applied only if the same profile is still held. If a
    // logout or another oauth replaces it in the meantime, profile == current fails and the answer
    // is only passed on.
    AccountProfile current = profile;
    if (current == null) {
      // A signed-out call makes no request and reports the state through onError.
      return Observable.error(new IllegalStateException("Not yet log-in"));
    }
    return authApi.bindAccount(current.token, new OauthRequest(platform, accessToken),
            LoginPlatform.toPlatformName(platform))
        .doOnNext(response -> {
          synchronized (this) {
            if (response.code == 0 && response.profile != null && profile == current) {
              profile = response.profile;
              persist();
            }
          }
        });
  }

  @Override
  public UserInfo getUserInfo() {
    return userInfo;
  }

  @Override
  public UserProfile getUserProfile() {
    return profile;
  }

  @Override
  public String loginUidOf() {
    return userInfo == null ? null : userInfo.getUserId();
  }

  @Override
  public boolean isLoggedIn() {
    // Depends on userInfo alone, so a stored profile without a user still counts as signed out.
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
    // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK makes
    // startActivity throw.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * A user's profile, the signed-in user's own too, comes from the user API (none before one is
   * set).
   */
  @Override
  public Observable<UserInfo> fetchUser(String userId) {
    // Returns an error Observable instead of throwing, so the subscriber's onError receives it.
    if (userApi == null) {
      return Observable.error(new IllegalStateException("no profile lookup for user " + userId));
    }
    return userApi.fetchUser(userId);
  }

  @Override
  public void logout(String from) {
    // The uid and profile are read before the clearing erases them. The uid decides whether the
    // sign-out events fire, and the profile supplies the token for the server call.
    String uid = loginUidOf();
    AccountProfile signedOut = profile;
    synchronized (this) {
      userInfo = null;
      profile = null;
      persist();
    }
    // Fire-and-forget: both handlers are empty, so a failed server logout is ignored and the local
    // sign-out stands.
    if (signedOut != null && authApi != null) {
      authApi.logout(signedOut.token).subscribe(response -> { }, error -> { });
    }
    // When nobody was signed in, the call only persists the cleared state and posts nothing.
    if (uid != null) {
      LoginReporter.reportLogout(from, uid);
      EventBus.getDefault().post(new UserInfoEvent(null));
      RxBus.getInstance().send(EVENT_LOGOUT, null, from);
    }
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
    // Runs without the lock that oauth and logout take. A null user also drops the profile, while
    // a non-null user keeps whatever profile is held.
    this.userInfo = userInfo;
    if (userInfo == null) {
      profile = null;
    }
    persist();
  }

  @Override
  public void setEnvironment(String environment) {
    this.environment = environment;
  }

  /** The changes apply to the stored account on commit; nothing changes without one. */
  @Override
  public Editor editor() {
    // Each editor gathers values in boxed or nullable fields, so null means "not set". For
    // example, setFollowerCount(0) still applies because Long 0 is not null.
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
        // The fetched record replaces the stored user only when the ids match by TextUtils.equals.
        // For example, a fetched id "42" against a stored "42" is applied, while "43" is ignored,
        // so another user's profile never overwrites the signed-in one.
        if (fetched != null && userInfo != null && TextUtils.equals(fetched.id, userInfo.id)) {
          userInfo = fetched;
          if (profile != null) {
            // Copies the fetched record's editable details into the profile so the two stay in
            // step.
            profile.nickname = fetched.name;
            profile.bio = fetched.biography;
            profile.email = fetched.email;
            profile.gender = fetched.gender;
            profile.sexPrivate = fetched.sexPrivate;
            profile.birthday = fetched.birthday;
            profile.birthdayPrivate = fetched.birthdayPrivate;
          }
        }
        // The explicit setters run after the fetched record, so they win. For example, a fetched
        // biography "a" with setBio("b") ends as "b" in both objects.
        if (profile != null) {
          if (bio != null) profile.bio = bio;
          if (email != null) profile.email = email;
        }
        if (userInfo != null) {
          if (bio != null) userInfo.biography = bio;
          if (email != null) userInfo.email = email;
          if (banner != null) userInfo.banner = banner;
          if (followers != null) userInfo.followerCount = followers;
          // Narrowed to int because followedCount is an int field.
          if (followings != null) userInfo.followedCount = followings.intValue();
          if (ugc != null) userInfo.ugc = ugc;
        }
        // pendingEmail is kept only in memory, because persist writes just the profile and the
        // user.
        if (pending != null) pendingEmail = pending;
        // Persists even when nothing was set; with no user signed in, this removes the stored
        // keys.
        persist();
      }
    };
  }
}

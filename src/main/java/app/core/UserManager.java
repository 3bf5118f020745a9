package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.StringRes;

import com.alvatix.account.api.OauthResponse;
import com.alvatix.account.entity.UserInfo;

import rx.Observable;

/**
 * The signed-in user's state, which the app component provides as a singleton and
 * PhoenixApplication keeps as a lazy field.
 */
public interface UserManager extends AccountProvider {
  /** The signed-in user's profile; null when nobody is signed in. */
  UserInfo getUserInfo();

  /** The signed-in account (ids, avatar, flags); null when nobody is signed in. */
  UserProfile getUserProfile();

  /** The signed-in user's id; null when nobody is signed in. */
  String loginUidOf();

  /** The profile of the user with this id, as the user API gives it. */
  Observable<UserInfo> fetchUser(String userId);

  /** Whether a user is signed in. */
  boolean isLoggedIn();

  /**
   * Opens the sign-in screen. redirectIntent, when given, is handed back after sign-in so the
   * action that asked for it can resume; from names where the request came from; tipsResId is the
   * hint the screen shows.
   */
  void login(Context context, Intent redirectIntent, String from, @StringRes int tipsResId);

  /** As above; quickLogin asks for the one-tap sign-in panel. */
  void login(Context context, Intent redirectIntent, String from, boolean quickLogin,
      @StringRes int tipsResId);

  /**
   * Signs in with the token that the sign-in provider (a LoginPlatform code) handed the app; the
   * account is kept when the answer holds a session.
   */
  Observable<OauthResponse> oauth(int platform, String accessToken);

  /** Binds the provider's account to the signed-in one. */
  Observable<OauthResponse> bindAccount(int platform, String accessToken);

  /** Signs the user out; from names why (e.g. "token_expired"). */
  void logout(String from);

  /** The screen that signs a user in. */
  void setLoginActivity(Class<? extends Activity> loginActivity);

  /** The user API that the manager fetches profiles through. */
  void setUserApi(UserApi userApi);

  /** How the sign-in screens are set up. */
  void setLoginConfig(LoginConfig loginConfig);

  /** Changes to the signed-in user's profile, kept once committed. */
  Editor editor();

  /** The signed-in user's profile to change, as editor() gives it. */
  default Editor currentUser() {
    return editor();
  }

  /** Collects profile changes; commit applies them together. */
  interface Editor {
    Editor setBio(String bio);

    Editor setEmail(String email);

    Editor setPendingEmail(String email);

    Editor setFollowerCount(long count);

    Editor setFollowingCount(long count);

    /** Whether the user may publish videos. */
    Editor setUgc(boolean ugc);
    /** The signed-in user's profile as the user API returned it; one of another user is ignored. */
    Editor setUserInfo(UserInfo userInfo);

    Editor setBanner(String banner);

    void commit();

    /** Keeps the changes, as commit does. */
    default void save() {
      commit();
    }
  }
}

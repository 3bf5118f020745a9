package com.alvatix.account.manager;

import android.app.Activity;
import android.content.Context;

import com.alvatix.account.entity.UserInfo;

import app.core.AuthApi;
import app.core.ConfigStore;
import app.core.FlagStore;
import app.core.LoginConfig;
import app.core.UserApi;
import app.core.UserManager;

/**
 * The app's UserManager, a singleton of the app component (AccountModule). Nobody is signed in
 * until a sign-in sets the user's profile.
 */
public class UserManagerImpl implements UserManager {
  private final Context context;
  private final AuthApi authApi;
  private final ConfigStore configStore;
  private final FlagStore flagStore;
  private UserInfo userInfo;
  private Class<? extends Activity> loginActivity;
  private UserApi userApi;
  private LoginConfig loginConfig;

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
}

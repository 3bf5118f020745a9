/*
 * Tracks whether the current user may publish user-generated content and routes entry into the
 * publish flow. A single shared instance is injected with user-scoped services and then listens
 * for remote-config changes on EventBus and for login and logout on RxBus; each of these re-runs
 * getUgcState. That method exposes an integer state as LiveData. It decides the state from local
 * profile flags and a remote switch, or else from a user-info request whose result or error
 * updates both the state and the stored ugc preference. enterPublish shows a one-time guide, then
 * opens the video workshop either directly or through login.
 */
package com.qualevik.premium.feature.ugc;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.landatec.em.api.proto.User;
import com.qualevik.premium.feature.ugc.ui.activity.UGCGuideActivity;
import com.alvatix.account.manager.UserManagerImpl;
import com.alvatix.account.utils.UGCSwitchHelper;
import com.alvatix.premium.app.PhoenixApplication;
import com.alvatix.util.ProductionEnv;
import com.brarofen.base.R;
import com.brarofen.base.config.GlobalConfig;
import com.brarofen.base.config.RemoteConfigChangedEvent;
import com.brarofen.base.utils.RxBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

import javax.annotation.Nullable;
import javax.inject.Inject;

import app.core.AppNavigator;
import app.core.ConfigStore;
import org.greenrobot.eventbus.EventBus;
import app.core.FlagStore;
import app.core.MainThreadHandler;
import app.core.MutableData;
import app.core.ServiceLocator;
import app.core.UserManager;
import app.core.UserProfile;
import app.core.Validator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Help class of ugc manage, check permission.
 */

public class UGCHelper {
  /** 是否允许在登录前进入发布页 */
  public static final String KEY_ENABLE_ENTER_PUBLISH_BEFORE_LOGIN =
      "KEY_ENABLE_ENTER_PUBLISH_BEFORE_LOGIN";
  /**
   * The bundle name that UGCBundleLoadingHelper uses both for loading and for its isLoaded check.
   */
  static final String KEY_UGC_BUNDLE_NAME = "ugc";
  private static final String KEY_SHOW_CONTRACT_CHANGE_DIALOG = "KEY_SHOW_CONTRACT_CHANGE_DIALOG";
  /** 点击我要发布时，是否呈现 首次引导页面 */
  public static final String KEY_CAN_SHOW_UGC_GUIDE_PAGE = "KEY_CAN_SHOW_UGC_GUIDE_PAGE";

  @javax.inject.Inject public Validator userApi;
  @Inject public UserManager accountProvider;
  @Inject public FlagStore featureSwitch;
  @Inject public ConfigStore prefs;

  public UGCHelper(Context context) {
    ((Injector) ServiceLocator.getUserScopeInjector(context.getApplicationContext())).inject(this);
    // This registration is what routes RemoteConfigChangedEvent to onMessageEvent.
    EventBus.getDefault().register(this);
    RxBus.getInstance()
        .filter(UserManagerImpl.EVENT_LOGIN, UserManagerImpl.EVENT_LOGOUT)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new Action1<RxBus.Event>() {
              // Both events reset the contract-change dialog flag to IDLE. The login event then
              // drops the state to unknown before re-querying; the logout event re-queries and
              // keeps the current value.
              @Override public void call(RxBus.Event event) {
                // 重置合约变更弹窗的状态
                prefs.putInt2(
                    KEY_SHOW_CONTRACT_CHANGE_DIALOG,
                    ChangingContractHelper.State.IDLE.getCode());

                switch (event.what) {
                  case UserManagerImpl.EVENT_LOGIN:
                    resetState();
                    break;
                  case UserManagerImpl.EVENT_LOGOUT:
                    refreshUgcState();
                    break;
                }
              }
            },
            new Action1<Throwable>() {
              @Override public void call(Throwable throwable) {
                ProductionEnv.throwExceptForDebugging(throwable);
              }
            });
  }

  /**
   * Volatile, so the double-checked lock in getInstance hands other threads a fully built
   * instance.
   */
  private volatile static UGCHelper instance = null;

  /**
   * Only the first call's context is used, through its application context; later calls get the
   * same object whatever they pass.
   */
  public static UGCHelper getInstance(Context context) {
    if (instance == null) {
      synchronized (UGCHelper.class) {
        if (instance == null) {
          instance = new UGCHelper(context);
        }
      }
    }
    return instance;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(RemoteConfigChangedEvent e) {
    refreshUgcState();
  }

  /**
   * Re-posts the current value so observers are notified again without a change; does nothing
   * before getUgcState has created the holder.
   */
  public void refreshState() {
    if (ugcState != null) {
      ugcState.postValue(ugcState.getValue());
    }
  }

  /**
   * Setting UGC_UN_KNOW first sends getUgcState down its full re-check path, including the
   * request, instead of keeping the previous answer.
   */
  private void resetState() {
    if (ugcState != null) {
      ugcState.setValue(UGC_UN_KNOW);
    }
    refreshUgcState();
  }

  private void refreshUgcState() {
    getUgcState();
  }

  public static final int UGC_UN_KNOW = 0;
  public static final int UGC_READY = 1;
  public static final int UGC_ENABLE = 2;
  public static final int UGC_DISABLE = 3;

  @Retention(RetentionPolicy.SOURCE)
  @IntDef({UGC_UN_KNOW, UGC_READY, UGC_ENABLE, UGC_DISABLE})
  public @interface UGCEnterState {
  }

  MutableData<Integer> ugcState = null;

  public LiveData getUgcState() {
    // A full recheck happens only with no holder, no value or UGC_UN_KNOW. A new holder starts at
    // UGC_READY, which is what callers see until the check settles.
    if ((ugcState == null) || (ugcState.getValue() == null) || (ugcState.getValue() == UGC_UN_KNOW)) {
      if (ugcState == null) {
        ugcState = new MutableData<>(UGC_READY);
      }
      // postValue delivers the new value later on the main thread, so this call still returns the
      // holder with its old value.
      if (isUgcEnabled())
        ugcState.postValue(UGC_ENABLE);
      else {
        final String userId = getUserId();
        // With no id the state becomes UGC_DISABLE at once; with an id, the request runs on
        // MainThreadHandler.SCHEDULER and its handlers run on the main thread.
        if (!TextUtils.isEmpty(userId)) {
          userApi.getUserInfo(userId)
              .subscribeOn(MainThreadHandler.SCHEDULER)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(user -> handleUserInfo(user), e -> handleUserError(e));
        } else
          ugcState.setValue(UGC_DISABLE);
      }
    } else {
      // Once a value is known, this branch can only raise it to UGC_ENABLE; UGC_DISABLE stays
      // until resetState or a request error sets UGC_UN_KNOW.
      ugcState.setValue(isUgcEnabled() ? UGC_ENABLE : ugcState.getValue());
    }
    return ugcState;
  }

  private void handleUserInfo(User user) {
    // A null user or a null ugc flag counts as disabled, and the answer is also saved through the
    // account editor.
    if ((user != null) && (user.ugc != null) && (user.ugc)) {
      updateUgcPreference(true);
      ugcState.setValue(UGC_ENABLE);
    } else {
      updateUgcPreference(false);
      ugcState.setValue(UGC_DISABLE);
    }
  }

  /**
   * Leaving the state at UGC_UN_KNOW means the next getUgcState call sends the request again.
   */
  private void handleUserError(Throwable e) {
    updateUgcPreference(false);
    ugcState.setValue(UGC_UN_KNOW);
    ProductionEnv.throwExceptForDebugging(e);
  }

  /**
   * Any one of isUgcUser, isVipUser or the remote switch enables entry without a request.
   */
  private boolean isUgcEnabled() {
    return isUgcUser() || isVipUser() || UGCSwitchHelper.isUgcSwitchOn(PhoenixApplication.getAppContext());
  }

  /**
   * 首次进入时展示引导页面，展示后返回 true
   */
  public boolean tryShowGuide(@NonNull FragmentActivity fromActivity){
    RxBus.getInstance().send(1504);
    // The flag defaults to true, so the first call shows the guide and clears the flag before
    // launching it; later calls return false.
    if (prefs.getBoolean2(KEY_CAN_SHOW_UGC_GUIDE_PAGE, true)) {
      prefs.putBoolean2 (KEY_CAN_SHOW_UGC_GUIDE_PAGE, false);
      fromActivity.startActivity(new Intent(fromActivity, UGCGuideActivity.class));
      UGCBundleLoadingHelper.preload(fromActivity);
      return true;
    }
    return false;
  }

  /**
   * 首次进入时展示引导页面，否则直接进入发布页或先登录
   * @param map 传给发布页的参数
   */
  public void enterPublish(@Nullable FragmentActivity fromActivity, HashMap<String, Object> map) {
    if (fromActivity == null) {
      return;
    }
    RxBus.getInstance().send(1504);
    // Uses the same one-time flag as tryShowGuide. On that first call the map goes to the guide as
    // key_map, and neither the workshop nor login is opened here.
    if (prefs.getBoolean2(KEY_CAN_SHOW_UGC_GUIDE_PAGE, true)) {
      prefs.putBoolean2 (KEY_CAN_SHOW_UGC_GUIDE_PAGE, false);
      Intent intent = new Intent(fromActivity, UGCGuideActivity.class);
      intent.putExtra("key_map",map);
      fromActivity.startActivity(intent);
    } else if (isPublishBeforeLoginEnabled() || isLoggedIn()) {
      gotoPublish(fromActivity, map);
    } else {
      launchLoginForPublish(fromActivity, map);
    }
  }

  private boolean isPublishBeforeLoginEnabled() {
    return featureSwitch.contains(KEY_ENABLE_ENTER_PUBLISH_BEFORE_LOGIN);
  }

  private void gotoPublish(FragmentActivity context, HashMap<String,Object> map) {
    if (context == null) {
      return;
    }
    AppNavigator.INSTANCE.openVideoWorkShop(context, map);
    // When the caller is the guide itself, it is finished after the workshop is opened.
    if (context instanceof UGCGuideActivity) {
      context.finish();
    }
  }

  private String getUserId() {
    UserProfile profile = this.accountProvider.getUserProfile();
    // The id sent with the user-info request is the profile's getAvatarUrl value; without a
    // profile it is empty, which getUgcState treats as UGC_DISABLE.
    return profile != null ? profile.getAvatarUrl() : "";
  }

  private boolean isLoggedIn() {
    return accountProvider.isLoggedIn();
  }

  private void launchLoginForPublish(Context context, HashMap<String, Object> map) {
    // The workshop intent with the shot action goes to login as its target, together with the
    // publish tip string.
    Intent target = AppNavigator.buildVideoWorkShopIntent(context, map,"phoenix.intent.action.UGC_VIDEO_SHOT");
    this.accountProvider.login(context, target, "ugc_entrance", false, R.string.login_tips_from_publish);
  }

  private void updateUgcPreference(boolean isUGC) {
    this.accountProvider.editor().setUgc(isUGC).commit();
  }

  //region 外部接口
  public boolean isUgcUser() {
    UserProfile profile = this.accountProvider.getUserProfile();
    return profile != null ? profile.isBanned() : false;
  }

  public boolean isPgcUser() {
    UserProfile profile = this.accountProvider.getUserProfile();
    return profile != null ? profile.isCertified() : false;
  }

  public boolean isVipUser() {
    UserProfile profile = this.accountProvider.getUserProfile();
    return profile != null ? profile.isSubscribed() : false;
  }

  /**
   * Goes through the singleton with the global app context, so no caller context is needed; a
   * certified profile gives pgc and anything else gives ugc.
   */
  public static String getContentType() {
    UGCHelper ugcHelper = UGCHelper.getInstance(GlobalConfig.getAppContext());
    return ugcHelper.isPgcUser() ? "pgc" : "ugc";
  }
  //endregion

  /**
   * 用户注入
   */
  public interface Injector {
    void inject(UGCHelper ugcHelper);
  }
}

package com.tordevio.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import app.core.BaseActivityDelegate;
import app.core.ComponentHost;
import app.core.NetworkChangeNotifier;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import rx.Subscription;

/**
 * The base of every screen. Lifecycle calls go to its BaseActivityDelegate, which builds the
 * activity component; getSystemService answers ServiceLocator's lookups with it. Swipe-back is
 * off here: BaseSwipeBackActivity turns it on.
 */
public class BaseActivity extends SwipeBackActivity implements NetworkChangeNotifier.NetworkListener, ComponentHost {

  private final BaseActivityDelegate delegate = new BaseActivityDelegate(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The component must exist before super.onCreate restores fragments that inject themselves.
    delegate.onActivityCreate(savedInstanceState);
    delegate.setBackToHome(isDefaultBehaviorEnabled());
    super.onCreate(savedInstanceState);
    setSwipeBackEnable(false);
    initImmersionBar();
  }

  /**
   * The delegate's component first, for ServiceLocator.SERVICE_KEY; every other name goes to the
   * system.
   */
  @Override
  public Object getSystemService(@NonNull String name) {
    // Null only while the superclass constructor runs, before this field is set.
    Object component = delegate != null ? delegate.findComponent(name) : null;
    return component != null ? component : super.getSystemService(name);
  }

  /**
   * False leaves back on the task root to the system instead of sending it to the home screen.
   */
  protected boolean isDefaultBehaviorEnabled() {
    return true;
  }

  /**
   * Screens that draw under the status bar set it up here.
   */
  protected void initImmersionBar() {
  }

  /**
   * The subscription is unsubscribed when the activity is destroyed.
   */
  public void manageSubscription(Subscription subscription) {
    delegate.getSubscriptions().add(subscription);
  }

  @Override
  public void onNetworkChanged(NetworkInfo networkInfo) {
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    delegate.onNewIntent(intent);
  }

  @Override
  protected void onStart() {
    super.onStart();
    delegate.onStart();
  }

  @Override
  protected void onResume() {
    super.onResume();
    delegate.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    delegate.onPause();
  }

  @Override
  protected void onStop() {
    super.onStop();
    delegate.onStop();
  }

  @Override
  protected void onDestroy() {
    delegate.onDestroy();
    super.onDestroy();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    delegate.onWindowFocusChanged(hasFocus);
  }

  @Override
  public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
    super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
    delegate.onMultiWindowModeChanged(this, isInMultiWindowMode);
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    delegate.onConfigChanged(newConfig, isInMultiWindowMode());
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    return delegate.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed() {
    if (!delegate.onBackPressed()) {
      super.onBackPressed();
    }
  }
}

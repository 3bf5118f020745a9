/*
 * Routes a host activity's lifecycle, back-key and menu callbacks into shared app behaviour: each
 * lifecycle step is logged, resume and pause update the current-activity and background state, and
 * create, start, resume and destroy each drain the intent stack with their own trigger.
 * onActivityCreate must run first, since it builds the presenter, subscribes to bus events and
 * marks the launch intent when a welcome skip is pending. Bus events are re-posted to the main
 * thread and handed to activities implementing ActivityEventListener. Back presses go first to a
 * visible playable fragment, then may relaunch home.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tordevio.base.BaseActivity;
import com.alvatix.premium.NavigationManager;
import com.alvatix.premium.app.PhoenixApplication;
import com.alvatix.premium.configs.Config;
import com.alvatix.util.ProductionEnv;
import com.brarofen.base.utils.RxBus;
import com.brarofen.base.utils.SystemUtil;

import java.util.List;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

public class BaseActivityDelegate {
  private final BaseActivity activity;

  private final LifecycleLogger lifecycleDispatcher;
  private CompositeSubscription subscriptions;
  private MainPageListener presenter;
  /**
   * Stays true once set, so config loading starts only on the first focus gain for this delegate.
   */
  private boolean welcomeShown = false;
  /**
   * When false, onBackPressed returns false without trying to relaunch home.
   */
  private boolean finishOnBack = true;

  private static boolean skipWelcomeOnce;

  /**
   * Filled by field injection or ActivityDelegateInjector; navigateToHome dereferences it, so it
   * must be set before a back press reaches the task root.
   */
  @Inject CardViewHolderFactory launcher;

  public BaseActivityDelegate(BaseActivity activity) {
    this.activity = activity;
    // The tag joins the simple class name with the hex hash code, e.g. "MainActivity{1a2b3c}", so
    // log lines from separate instances of one activity class stay distinct.
    this.lifecycleDispatcher = new LifecycleLogger(activity.getClass().getSimpleName() + "{" + Integer.toHexString(activity.hashCode()) + "}");
  }

  /**
   * Only ServiceLocator.SERVICE_KEY resolves. It returns the presenter, which is null before
   * onActivityCreate and after onDestroy; any other name gives null.
   */
  public Object findComponent(@NonNull String name) {
    if (ServiceLocator.SERVICE_KEY.equals(name)) {
      return presenter;
    }
    return null;
  }

  public void onActivityCreate(Bundle savedInstanceState) {
    lifecycleDispatcher.onCreate();
    LocaleUtils.updateLanguage(activity);
    presenter = ((MainPageListener.Factory) ServiceLocator.getDaggerComponentProvider(activity)).create(activity);
    ((MainPageListener) ServiceLocator.getService(activity)).onPageAttached(this);
    subscribeEvents();
    // Uses the activity's launch intent, so that intent carries the skip extra.
    handleWelcomeSkip(activity.getIntent());
  }

  public void onNewIntent(Intent intent) {
    // Replacing the stored intent first means later getIntent calls see the same intent that gets
    // the skip extra below.
    activity.setIntent(intent);
    handleWelcomeSkip(intent);
  }

  /**
   * Lets AppStartParams read the intent, then moves a pending skip into the intent's
   * "skip_welcome" extra and clears the flag, so only one intent takes it.
   */
  private void handleWelcomeSkip(Intent intent) {
    AppStartParams.INSTANCE.handleStartIntent(intent);
    if (AppStartParams.INSTANCE.getSkipWelcome()) {
      intent.putExtra("skip_welcome", true);
      AppStartParams.INSTANCE.setSkipWelcome(false);
    }
  }

  public void onDestroy() {
    lifecycleDispatcher.onDestroy();
    // Null when no subscription was ever made, e.g. for activities that do not implement
    // ActivityEventListener.
    if (subscriptions != null) {
      subscriptions.clear();
    }
    presenter = null;
    IntentStackHandler.handleIntentStack(activity, "trigger_on_destroy");
  }

  public void onStart() {
    lifecycleDispatcher.onStart();
    IntentStackHandler.handleIntentStack(activity, "trigger_on_start");
  }

  public void onResume() {
    lifecycleDispatcher.onResume();
    // Resume and pause set these two values to opposite states; pause also records the time of
    // leaving.
    PhoenixApplication.setCurrentActivity(activity);
    PhoenixApplication.setBackgroundFlag(true);
    NetworkChangeNotifier.getInstance().addListener(activity);
    IntentStackHandler.handleIntentStack(activity, "trigger_on_resume");
  }

  public void onPause() {
    lifecycleDispatcher.onPause();
    PhoenixApplication.setCurrentActivity(null);
    PhoenixApplication.setBackgroundFlag(false);
    Config.setMoveBackTimestamp(System.currentTimeMillis());
  }

  public void onStop() {
    lifecycleDispatcher.onStop();
  }

  public void onMultiWindowModeChanged(Context context, boolean isInMultiWindowMode) {
    // empty
  }

  public void onConfigChanged(Configuration newConfig, boolean isInMultiWindowMode) {
    // empty
  }

  public void onWindowFocusChanged(boolean hasFocus) {
    // Both checks are needed: focus losses are ignored, and later focus gains find welcomeShown
    // already true.
    if (!welcomeShown && hasFocus) {
      welcomeShown = true;
      dispatchWindowReady();
    }
  }

  private void dispatchWindowReady() {
    ConfigLoader.startConfigLoad();
  }

  public boolean onOptionsItemSelected(MenuItem item) {
    // The up arrow is treated as a back press, so it goes through the same fragment and home
    // checks.
    if (item.getItemId() == android.R.id.home) {
      activity.onBackPressed();
      return true;
    }
    return false;
  }

  /**
   * True means the press was consumed; false tells the caller to fall back to the default back
   * behaviour.
   */
  public boolean onBackPressed() {
    if (isActivityReady()) {
      return true;
    }
    return finishOnBack ? navigateToHome() : false;
  }

  private boolean navigateToHome() {
    // Outside the task root, false lets the default back return to the previous activity in the
    // task.
    if (!activity.isTaskRoot()) {
      return false;
    }

    Intent toHome = new Intent("phoenix.intent.action.MAIN");
    toHome.setData(Uri.parse(NavigationManager.HOME_URI));
    // The activity finishes only when the launcher reports it handled the home intent; otherwise
    // it stays and false is returned.
    if (launcher.handleCardIntent(activity, null, toHome)) {
      activity.finish();
      return true;
    }
    return false;
  }

  public void setBackToHome(boolean finishOnBack) {
    this.finishOnBack = finishOnBack;
  }

  private boolean isActivityReady() {
    if (SystemUtil.isActivityValid(activity) && activity != null && hasVisibleDismissableFragment(activity)) {
      return true;
    }
    return false;
  }

  /**
   * Scans fragments from last to first, skipping null or invisible ones, and returns true at the
   * first visible PlaybackCheck whose isPlayable is true. A missing or destroyed manager, an empty
   * list or no match gives false.
   */
  public static boolean hasVisibleDismissableFragment(AppCompatActivity activity) {
    FragmentManager fm = activity.getSupportFragmentManager();
    if (fm == null || fm.isDestroyed()) {
      return false;
    }
    List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
    for (int i = fragments.size() - 1; i >= 0; i--) {
      Fragment fragment = fragments.get(i);
      if (fragment == null || !fragment.isVisible()) {
        continue;
      }
      if (fragment instanceof PlaybackCheck && ((PlaybackCheck) fragment).isPlayable()) {
        return true;
      }
    }
    return false;
  }

  private void subscribeEvents() {
    // Other activities get no bus events here.
    if (activity instanceof ActivityEventListener) {
      // Listens for event codes 6, 7 and 1050; stream errors are wrapped and reported rather than
      // sent to the activity.
      getSubscriptions().add(RxBus.getInstance().
          filter(6, 7, 1050).
          subscribe(
              event -> onRxEvent(event),
              err -> reportError(err)));
    }
  }

  private void onRxEvent(RxBus.Event event) {
    // A payload of the wrong type becomes null for the intent and "unknown" for the source.
    final Intent intent = event.obj1 instanceof Intent ? (Intent) event.obj1 : null;
    final String source = event.obj2 instanceof String ? (String) event.obj2 : "unknown";
    // Posting makes handleEvent run on the main thread, whatever thread emitted the event.
    MainThreadHandler.post(() -> onRxEventResult(event, intent, source));
  }

  /**
   * The flag passed on is true only when the event code is 6; codes 7 and 1050 give false.
   */
  private void onRxEventResult(RxBus.Event event, Intent intent, String source) {
    ((ActivityEventListener) activity).handleEvent(event.what == 6, intent, source);
  }

  public void onRxEventResult(boolean appInBackground, Intent intent, String source) {
  }

  /**
   * Wrapping in IllegalStateException keeps the original cause attached when it goes to
   * throwExceptForDebugging.
   */
  private static void reportError(Throwable e) {
    Throwable error = new IllegalStateException(e);
    ProductionEnv.throwExceptForDebugging(error);
  }

  /**
   * Created on first use and cleared in onDestroy; callers may add their own subscriptions so they
   * are cleared along with the bus one.
   */
  public CompositeSubscription getSubscriptions() {
    if (subscriptions == null) {
      subscriptions = new CompositeSubscription();
    }
    return subscriptions;
  }

  public interface ActivityEventListener {
    void handleEvent(boolean appInForeground, Intent intent, String source);
  }
}

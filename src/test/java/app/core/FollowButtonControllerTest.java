/*
 * Checks FollowButtonController's signed-out flow. A tap with setNeedLogin(true) starts the
 * sign-in activity with a redirect intent instead of following. Once the user manager holds a
 * user, a controller bound from that intent completes the follow. The test Application answers the
 * user-scope service lookup with itself. It injects a real UserManagerImpl plus dynamic proxies
 * that record follow calls and reports into lists the test reads.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alvatix.account.entity.LoginUserInfo;
import com.alvatix.account.manager.UserManagerImpl;
import com.vstatus.premium.R;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import rx.Observable;

/** A follow button tapped while signed out asks for sign-in, and the follow resumes after it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FollowButtonControllerTest.App.class)
public class FollowButtonControllerTest {

  /** Answers the user-scope lookup as the user component does, with a recording follow API. */
  public static class App extends Application implements FollowButtonController.FollowButtonInjector {
    /**
     * Created in onCreate and injected into every controller, so sign-in state is shared between
     * the two controllers.
     */
    UserManagerImpl userManager;
    final List<String> follows = new ArrayList<>();
    final List<Object> reports = new ArrayList<>();

    @Override
    public void onCreate() {
      super.onCreate();
      userManager = new UserManagerImpl(this, null, null, null);
    }

    @Override
    public Object getSystemService(String name) {
      // Returns the app itself for this one service name, the lookup through which the controller
      // reaches inject.
      return "user_scope_injector_service".equals(name) ? this : super.getSystemService(name);
    }

    @Override
    public void inject(FollowButtonController controller) {
      controller.mUserManager = userManager;
      // bindAccountFrom records "userId state" and returns Observable.just(null); getLoginCode
      // returns 0 because a null could not unbox to an int; other methods return null.
      controller.mFollowController = (AccountBinder) Proxy.newProxyInstance(
          getClassLoader(), new Class<?>[] {AccountBinder.class}, (proxy, method, args) -> {
            if (method.getName().equals("bindAccountFrom")) {
              follows.add(args[0] + " " + args[1]);
              return Observable.just(null);
            }
            return method.getName().equals("getLoginCode") ? 0 : null;
          });
      // Each reporter call records its first argument, so every call must pass at least one.
      controller.mSensorTracker = (EventReporter2) Proxy.newProxyInstance(
          getClassLoader(), new Class<?>[] {EventReporter2.class}, (proxy, method, args) -> {
            reports.add(args[0]);
            return null;
          });
      // Every CardViewHolderFactory method returns null.
      controller.mMixedListDelegate = (CardViewHolderFactory) Proxy.newProxyInstance(
          getClassLoader(), new Class<?>[] {CardViewHolderFactory.class}, (proxy, method, args) -> null);
    }
  }

  @Test
  public void signedOutTapOpensSignInThenTheFollowResumes() {
    App app = (App) RuntimeEnvironment.getApplication();
    // A plain Activity as the login screen makes the started intent's class known to the test.
    app.userManager.setLoginActivity(Activity.class);
    View button = new View(app);

    // With pos "search", the login intent's KEY_FROM becomes "follow.search".
    new FollowButtonController(app).setUserId("c1").setFollowed(false).setPos("search")
        .setNeedLogin(true).createClickListener().onClick(button);

    Intent login = shadowOf(app).getNextStartedActivity();
    assertEquals(Activity.class.getName(), login.getComponent().getClassName());
    assertEquals("follow.search", login.getStringExtra(UserManagerImpl.KEY_FROM));
    assertTrue(login.getBooleanExtra(UserManagerImpl.KEY_QUICK_LOGIN, false));
    assertEquals(R.string.login_tips_from_follow, login.getIntExtra(UserManagerImpl.KEY_LOGIN_TIPS, 0));
    // Nothing is followed while signed out.
    assertEquals(Collections.emptyList(), app.follows);

    // Signed in, the intent handed back resumes the follow of the same creator.
    app.userManager.updateUserInfo(new LoginUserInfo("me"));
    Intent redirect = login.getParcelableExtra(UserManagerImpl.KEY_REDIRECT_INTENT);
    // A fresh controller rebinds from the redirect intent, and "c1 true" shows it follows the same
    // creator with state true.
    new FollowButtonController(app).bindFromIntent(redirect).onClick(button);
    // Idling lets work posted to the main looper after the follow call run.
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(Collections.singletonList("c1 true"), app.follows);
    assertEquals(1, app.reports.size());
    // The button is clickable again once the follow completes.
    assertTrue(button.isClickable());
  }
}

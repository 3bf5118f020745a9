package app.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.alvatix.account.entity.LoginUserInfo;
import com.alvatix.account.manager.UserManagerImpl;
import com.brarofen.base.utils.RxBus;
import com.qualevik.premium.core.mixed_list.core.entity.Card;
import com.qualevik.premium.core.mixed_list.core.entity.CardAnnotation;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The sidebar follow button: hidden on the user's own videos, and it follows the follow state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SidebarFollowPresenterTest.App.class)
public class SidebarFollowPresenterTest {

  /** Answers both lookups as the activity and user components do; follow states come from states. */
  public static class App extends Application
      implements SidebarFollowPresenter.FollowComponent, FollowButtonController.FollowButtonInjector {
    final Map<String, Integer> states = new HashMap<>();
    UserManagerImpl userManager;
    AccountBinder followController;

    @Override
    public void onCreate() {
      super.onCreate();
      userManager = new UserManagerImpl(this, null, null, null);
      userManager.updateUserInfo(new LoginUserInfo("me"));
      followController = (AccountBinder) Proxy.newProxyInstance(getClassLoader(),
          new Class<?>[] {AccountBinder.class}, (proxy, method, args) ->
              method.getName().equals("getLoginCode") ? states.getOrDefault((String) args[0], 0) : null);
    }

    @Override
    public Object getSystemService(String name) {
      return ServiceLocator.SERVICE_KEY.equals(name) || "user_scope_injector_service".equals(name)
          ? this : super.getSystemService(name);
    }

    @Override
    public void inject(SidebarFollowPresenter presenter) {
      presenter.mUserManager = userManager;
      presenter.mFollowController = followController;
      presenter.mEventReporter = (EventReporter2) Proxy.newProxyInstance(getClassLoader(),
          new Class<?>[] {EventReporter2.class}, (proxy, method, args) -> null);
    }

    @Override
    public void inject(FollowButtonController controller) {
      controller.mUserManager = userManager;
      controller.mFollowController = followController;
    }
  }

  private static Card card(String creatorId, int followed) {
    return new Card.Builder().annotations(Arrays.asList(
        new CardAnnotation.Builder().annotationId(20028).stringValue(creatorId).build(),
        new CardAnnotation.Builder().annotationId(70021).intValue(followed).build())).build();
  }

  @Test
  public void hiddenForOwnVideoAndFollowsTheFollowState() {
    App app = (App) RuntimeEnvironment.getApplication();
    CardClickListener listener = (CardClickListener) Proxy.newProxyInstance(app.getClassLoader(),
        new Class<?>[] {CardClickListener.class}, (proxy, method, args) -> false);

    LottieAnimationView own = new LottieAnimationView(app);
    new SidebarFollowPresenter(app, listener).bind(own, card("me", 0));
    assertEquals(View.INVISIBLE, own.getVisibility());

    LottieAnimationView other = new LottieAnimationView(app);
    new FrameLayout(app).addView(other);
    SidebarFollowPresenter presenter = new SidebarFollowPresenter(app, listener);
    presenter.bind(other, card("c1", 0));
    assertEquals(View.VISIBLE, other.getVisibility());

    // Once the creator is followed elsewhere, the follow event hides the button.
    app.states.put("c1", 1);
    RxBus.getInstance().send(1011, "c1");
    ShadowLooper.idleMainLooper();
    assertEquals(View.INVISIBLE, other.getVisibility());

    presenter.release();
  }
}

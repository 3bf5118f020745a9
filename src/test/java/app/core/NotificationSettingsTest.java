/*
 * Drives the notification settings screen, and the message settings screen it opens, against a
 * local feed server whose push routes hold the user's switches. setUp starts that server, points
 * the API host at its port, builds the home activity, logs in a user and keeps the config store
 * where the screens record what they fetched and changed. Each test opens a screen through the
 * navigator and waits on a store flag or a route state with the shared polling helper. Only then
 * does it read the switch views, so each wait must come before the assertions on views.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.CompoundButton;
import com.alvatix.account.entity.LoginUserInfo;
import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.qualevik.premium.feature.me.activity.MessageSettingsActivity;
import com.qualevik.premium.feature.me.activity.NotificationSettingsActivity;
import com.vstatus.premium.stub.FeedApiServer;
import com.vstatus.premium.stub.PushRoutes;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The notification and message settings screens against the user service's switches. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {
  /**
   * Robolectric's application, the same one the app component is resolved from in setUp.
   */
  private final Application app = RuntimeEnvironment.getApplication();
  private FeedApiServer server;
  private PushRoutes push;
  private MainActivity home;
  private ConfigStore local;

  @Before
  public void setUp() throws Exception {
    // A fresh server for each test; tearDown stops it.
    server = FeedApiServer.withHomeLists().start();
    push = server.routes(PushRoutes.class);
    // The port is read only after the server has started, so the host is set from it before any
    // screen makes a request.
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
    home = Robolectric.buildActivity(MainActivity.class).setup().get();
    // User "42" is stored in the account store before any settings screen is built, so the screens
    // open as a logged-in user.
    AppComponent component = ServiceLocator.getService(app);
    ((AccountStore) component.getUserManager()).updateUserInfo(new LoginUserInfo("42"));
    local = component.getConfigStore();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  /**
   * Reads a switch's checked state by view id from the controller's current activity; the cast
   * fails if the id is not a compound button.
   */
  private boolean checked(ActivityController<?> screen, int id) {
    return ((CompoundButton) screen.get().findViewById(id)).isChecked();
  }

  @Test
  public void theSwitchesComeFromTheServerAndAChangeGoesBack() throws Exception {
    // Only the comment switch is turned off on the server; the like assertion below expects the
    // server's default to be on.
    push.set("comment", false);
    AppNavigator.INSTANCE.openNotificationSettings(home);
    // The navigator only starts an intent from home, so the screen is built from the intent
    // Robolectric recorded there.
    ActivityController<NotificationSettingsActivity> screen = Robolectric.buildActivity(
        NotificationSettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    // The screen fetches the switches asynchronously; this store flag marks that the fetch has
    // landed.
    PushReceiveTest.waitFor(() -> local.getBoolean2("KEY_FETCHED_REMOTE_NOTIFICATION_CONFIG", false));
    // Pausing and resuming lets the screen show the values fetched after setup before the switches
    // are read.
    screen.pause().resume();
    assertFalse(checked(screen, R.id.switch_comment));
    assertTrue(checked(screen, R.id.switch_like));

    screen.get().findViewById(R.id.switch_like).performClick();
    // The local like key goes false once the change is sent, and the server's like route then
    // reads off too.
    PushReceiveTest.waitFor(() -> !local.getBoolean2("KEY_ENABLE_LIKE_NOTIFICATION", true));
    assertFalse(push.isOn("like"));

    // A change the server does not take is not kept.
    server.stop();
    // The server is down, so the change to the follow switch fails.
    screen.get().findViewById(R.id.switch_follow).performClick();
    // The supplier is never true, so this waits the helper's full 400 rounds, giving the failed
    // request time to finish.
    PushReceiveTest.waitFor(() -> false);
    screen.pause().resume();
    // Still checked after the failure, so the switch went back to its earlier state.
    assertTrue(checked(screen, R.id.switch_follow));
    // Restarted so tearDown stops a running server.
    server.start();
  }

  @Test
  public void theMessageRowOpensTheMessageSettingsWhoseSwitchGoesToTheServer() throws Exception {
    AppNavigator.INSTANCE.openNotificationSettings(home);
    NotificationSettingsActivity settings = Robolectric.buildActivity(
        NotificationSettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    // The switches the screen fetched on opening are in before one is changed.
    PushReceiveTest.waitFor(() -> local.getBoolean2("KEY_FETCHED_REMOTE_NOTIFICATION_CONFIG", false));
    // The row starts the message settings screen from this activity, so its intent is read from
    // the settings shadow, not from home's.
    settings.findViewById(R.id.message_settings).performClick();
    ActivityController<MessageSettingsActivity> messages = Robolectric.buildActivity(
        MessageSettingsActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
    assertTrue(checked(messages, R.id.switch_message));
    messages.get().findViewById(R.id.switch_message).performClick();
    // The server's "post" route backs the message switch; the test waits for it to go off, and
    // then for the local message key.
    PushReceiveTest.waitFor(() -> !push.isOn("post"));
    assertFalse(push.isOn("post"));
    PushReceiveTest.waitFor(() -> !local.getBoolean2("KEY_ENABLE_MESSAGE_NOTIFICATION", true));
    assertFalse(local.getBoolean2("KEY_ENABLE_MESSAGE_NOTIFICATION", true));
  }
}

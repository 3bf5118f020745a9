package com.qualevik.premium.feature.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import app.core.AppComponent;
import app.core.ConfigStore;
import app.core.FirebaseInitiator;
import app.core.ServiceLocator;
import com.brarofen.base.config.ApiConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.qualevik.premium.feature.search.SearchScreenTest;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.FeedApiServer;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The share flow's guides and invitations, from the started app, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShareGuidesTest {
  private static final String SOCIAL = "{\"KEY_SOCIAL_DIVERSION_CONFIG\":\"{\\\"days\\\":7,\\\"infos\\\":["
      + "{\\\"text\\\":\\\"Our Instagram\\\",\\\"url\\\":\\\"intent://instagram.com/_u/app#Intent;package=com.instagram.android;scheme=https;end;\\\","
      + "\\\"fallback_url\\\":\\\"https://www.instagram.com/app\\\"},"
      + "{\\\"text\\\":\\\"Our Facebook\\\",\\\"url\\\":\\\"https://m.facebook.com/app\\\"}]}\"}";
  private final Application app = RuntimeEnvironment.getApplication();
  private FeedApiServer server;

  @Before
  public void setUp() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
    ShareSheetTest.installShareTarget(app, ShareSheetTest.WHATSAPP);
  }

  @After
  public void tearDown() throws Exception {
    server.stop();
    System.clearProperty("remote_config.url");
    Field instance = FirebaseRemoteConfig.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
    FirebaseInitiator.updateDefaultConfig(app);
  }

  @Test
  public void whenTheConfigAsksTheHomeInvitesToFollowTheAppsSocialAccounts() throws Exception {
    ConfigStore config = ServiceLocator.<AppComponent>getService(app).getConfigStore();
    config.putInt2("KEY_AGREE_PRIVACY_POLICY_VERSION", 4);
    // Without the config's entry no invitation shows.
    assertNull(socialDialogOf(startHome()));

    fetchConfig(SOCIAL);
    MainActivity home = startHome();
    DialogFragment dialog = socialDialogOf(home);
    assertEquals("Our Instagram", ((TextView) dialog.requireView().findViewById(R.id.tv_follow_instagram)).getText().toString());
    assertEquals("Our Facebook", ((TextView) dialog.requireView().findViewById(R.id.tv_follow_facebook)).getText().toString());
    // The app isn't installed: the follow opens the account's web page, and the dialog closes.
    dialog.requireView().findViewById(R.id.btn_follow_instagram).performClick();
    Intent opened = shadowOf(home).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, opened.getAction());
    assertEquals("https://www.instagram.com/app", opened.getDataString());
    SearchScreenTest.settle(() -> !dialog.isAdded());
    assertTrue(config.getLong2("KEY_LAST_CLOSE_SOCIAL_DIVERSION_TIME", 0) > 0);
    // It comes again only after the config's 7 days.
    assertNull(socialDialogOf(startHome()));
    config.putLong2("KEY_LAST_CLOSE_SOCIAL_DIVERSION_TIME", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8));
    MainActivity later = startHome();
    DialogFragment again = socialDialogOf(later);
    // Closed with its close button, it stays away.
    again.requireView().findViewById(R.id.btn_close).performClick();
    SearchScreenTest.settle(() -> !again.isAdded());
    config.putLong2("KEY_LAST_CLOSE_SOCIAL_DIVERSION_TIME", 0L);
    assertNull(socialDialogOf(startHome()));
  }

  private MainActivity startHome() {
    MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    SearchScreenTest.settle(() -> socialDialogOf(home) != null);
    return home;
  }

  private static DialogFragment socialDialogOf(MainActivity home) {
    return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("SocialDiversionDialogFragment");
  }

  /** The remote config values the stand-in serves (as the config service would) and the app fetches. */
  private void fetchConfig(String json) throws Exception {
    server.addRoutes((s, exchange, path, query) -> {
      if (!path.equals("/remote_config")) {
        return false;
      }
      FeedApiServer.send(exchange, 200, json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
      return true;
    });
    System.setProperty("remote_config.url", server.getBaseUrl() + "remote_config");
    FirebaseInitiator.fetchRemoteConfig(app);
    SearchScreenTest.settle(() -> "Fetch Success".equals(FirebaseInitiator.INSTANCE.getState()));
  }
}

package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.alvatix.premium.configs.Config;
import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.feature.debug.ui.PUGCDragonActivity;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.qualevik.premium.feature.me.activity.SettingsActivity;
import com.qualevik.premium.feature.web.ui.PUGCWebViewActivity;
import com.vstatus.premium.stub.FeedApiServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen as the started program opens it, and the debug panel behind About. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private FeedApiServer server;
  private ActivityController<SettingsActivity> settings;

  @Before
  public void openSettingsFromHome() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    // With the stub's port as the host, the home screen loads its lists from the stub instead of a
    // real server.
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
    MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    AppNavigator.INSTANCE.openSettings(home);
    // The intent that openSettings started is read back from the home activity's shadow, so
    // SettingsActivity is built just as the app would start it.
    settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup();
  }

  @After
  public void tearDown() throws Exception {
    server.stop();
    // A new process starts with no language picked and only the bundled config. Config keeps its
    // preferences for the process, so what the rows and the panel stored is taken out again.
    LocaleUtils.currentLanguage.set(null);
    Config.getGenericPrefs().edit().remove("KEY_LANGUAGE_CODE").remove("api")
        .remove("backdoor.auto_click_push").commit();
    // Drops the remote config that fetchConfig stored in the first test.
    LocalConfigTest.forgetFetchedConfig(app);
  }

  @Test
  public void rowsPickTheLanguageOpenThePoliciesWithItAndShowAbout() throws Exception {
    // The policy rows take their URLs from fetched config, so the config must be in place before
    // the rows are clicked.
    LocalConfigTest.fetchConfig(app, "{\"KEY_PRIVACY_POLICY_URL\":\"https://example.test/privacy\","
        + "\"KEY_TERMS_OF_SERVICE_URL\":\"https://example.test/terms\"}");
    ListView languages = settings.get().findViewById(R.id.language_list);
    // Row 1 of the language list is Spanish; the click passes position 1 and id 1 to match it.
    assertEquals("español", ((TextView) languages.getChildAt(1).findViewById(R.id.text)).getText());
    languages.performItemClick(languages.getChildAt(1), 1, 1);
    // Running the queued main-looper work applies the language change before the resources are
    // read.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("es", settings.get().getResources().getConfiguration().locale.getLanguage());
    assertEquals("es", Config.getLanguageCode());
    assertEquals("Términos del servicio", ((TextView) settings.get().findViewById(R.id.terms_of_service)).getText().toString());

    settings.get().findViewById(R.id.privacy_policy).performClick();
    Intent web = shadowOf(app).getNextStartedActivity();
    assertEquals(PUGCWebViewActivity.class.getName(), web.getComponent().getClassName());
    // The privacy link gets lang=es while the terms link below gets lng=es; each key is asserted
    // as it is.
    assertEquals("https://example.test/privacy?lang=es", web.getDataString());
    settings.get().findViewById(R.id.terms_of_service).performClick();
    assertEquals("https://example.test/terms?lng=es", shadowOf(app).getNextStartedActivity().getDataString());

    settings.get().findViewById(R.id.about).performClick();
    Dialog about = ShadowDialog.getLatestDialog();
    assertTrue(about.isShowing());
    // About shows its version line in the language picked above.
    assertEquals("Versión 2.0.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
  }

  @Test
  public void aboutsCopyrightOpensTheDebugPanelWhichSwitchesTheApiAndTakesRandomIds() {
    settings.get().findViewById(R.id.about).performClick();
    Dialog about = ShadowDialog.getLatestDialog();
    about.findViewById(R.id.copyRight).performClick();
    assertFalse(about.isShowing());
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(PUGCDragonActivity.class.getName(), started.getComponent().getClassName());
    PUGCDragonActivity panel = Robolectric.buildActivity(PUGCDragonActivity.class, started).setup().get();

    // Each switch is stored for the next start, which the panel schedules (never run here: the
    // clock is not moved on to the exit).
    panel.findViewById(R.id.toggle_online_staging_api).performClick();
    // The staging switch changes the API URL at once and shows the restart toast; the restart
    // itself is only scheduled.
    assertEquals(ApiConfig.INSTANCE.getStagingApi(), ApiUrls.getApiUrl());
    assertEquals("Restarting to take effect...", ShadowToast.getTextOfLatestToast());
    panel.findViewById(R.id.toggle_show_ugc_tab).performClick();
    // The UGC-tab switch writes to the component's ConfigStore, while the auto-click switch writes
    // to Config's generic preferences, which tearDown clears.
    assertTrue(((AppComponent) ServiceLocator.getService(app)).getConfigStore().getBoolean2("KEY_SHOW_UGC_TAB", false));
    panel.findViewById(R.id.toggle_auto_click_push).performClick();
    assertTrue(Config.getGenericPrefs().getBoolean("backdoor.auto_click_push", false));
    ((EditText) panel.findViewById(R.id.random_id_edit)).setText("7");
    panel.findViewById(R.id.random_id_ok).performClick();
    // The number typed in the field becomes the cached flag.
    assertEquals(7, Config.getCachedFlag());

    // A randomid:// link reaches the panel through its manifest entry.
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("randomid://42"));
    String target = app.getPackageManager().resolveActivity(link, 0).activityInfo.name;
    assertEquals(PUGCDragonActivity.class.getName(), target);
    Robolectric.buildActivity(PUGCDragonActivity.class, link.setClassName(app, target)).setup();
    // The link's host, 42, replaces the 7 stored from the field.
    assertEquals(42, Config.getCachedFlag());
  }
}

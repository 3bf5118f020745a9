package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.brarofen.base.config.ApiConfig;
import com.google.android.material.tabs.TabLayout;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.FeedApiServer;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home's tabs as a start builds them: the server's tabs through the tab mode and the tab interceptors. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsStartTest {
  private FeedApiServer server;

  @Before
  public void setUp() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
  }

  @After
  public void tearDown() throws Exception {
    server.stop();
    LocalConfigTest.forgetFetchedConfig(RuntimeEnvironment.getApplication());
    setTabMode(-1);
    BooleanConfigCache.INSTANCE.clearCache();
  }

  /** The tab mode is read once a process. */
  private static void setTabMode(int mode) throws Exception {
    Field field = HomeTabManager.class.getDeclaredField("tabMode");
    field.setAccessible(true);
    field.setInt(null, mode);
  }

  /** The home's tab names, the selected one marked with '*'. */
  private static List<String> tabs() throws Exception {
    MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    CardListsTest.settle();
    TabLayout bar = home.findViewById(R.id.tab_bar);
    List<String> names = new ArrayList<>();
    for (int i = 0; i < bar.getTabCount(); i++) {
      names.add(bar.getTabAt(i).getText() + (bar.getSelectedTabPosition() == i ? "*" : ""));
    }
    return names;
  }

  @Test
  public void theConfigsTabModeAndSwitchesAddTheTopicSameCityAndUgcTabs() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    List<String> plain = tabs();

    // The debug panel's UGC switch and the remote config's tab mode and same-city switch.
    ((AppComponent) ServiceLocator.getService(app)).getConfigStore().putBoolean2("KEY_SHOW_UGC_TAB", true);
    LocalConfigTest.fetchConfig(app, "{\"KEY_HOME_TAB_MODE\":\"1\",\"KEY_IS_SAME_CITY_ENABLED\":\"true\"}");
    setTabMode(-1);
    BooleanConfigCache.INSTANCE.clearCache();
    // Tab mode 1 puts the topic tab first; the UGC tab and then the same-city tab (its list's own
    // title, PugcUriRouter) come after the server's.
    assertEquals(Arrays.asList("For you*", "Hot", "Following"), plain);
    assertEquals(Arrays.asList("Topics", "For you*", "Hot", "Following", "UGC", "SameCity"), tabs());
  }
}

/*
 * Starts two FeedApiServers, one set as the online host and one as the staging host, and gives the
 * staging one its own first list. It then selects staging through the "api" key in the generic
 * preferences before building MainActivity, and checks that only the staging feed's text appears.
 * The fields copy the ApiConfig hosts when the test instance is built, before the test changes
 * them, so tearDown can put them back after clearing the preference.
 */
package com.qualevik.premium.feature.homepage.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alvatix.premium.configs.Config;
import com.brarofen.base.config.ApiConfig;
import com.vstatus.premium.stub.FeedApiServer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The debug panel's API switch: the home feed comes from the staging API once it is chosen. */
@RunWith(RobolectricTestRunner.class)
public class StagingApiTest {
  private final String savedHost = ApiConfig.getHost();
  private final String savedStagingHost = ApiConfig.getStagingHost();
  private FeedApiServer online;
  private FeedApiServer staging;

  @After
  public void tearDown() {
    // The start-up keeps this preferences object for the process: later tests must see online.
    Config.getGenericPrefs().edit().remove("api").commit();
    ApiConfig.setHost(savedHost);
    ApiConfig.setStagingHost(savedStagingHost);
    online.stop();
    staging.stop();
  }

  @Test
  public void theHomeFeedLoadsFromTheStagingApiWhenItIsChosen() throws Exception {
    online = FeedApiServer.withHomeLists().start();
    staging = FeedApiServer.withHomeLists().start();
    staging.addList("/list/home/recommend", "For you", "Staging video", 25);
    ApiConfig.setHost("127.0.0.1:" + online.getPort());
    ApiConfig.setStagingHost("127.0.0.1:" + staging.getPort());
    // The preference is written before the activity is built, so start-up already reads the
    // staging choice.
    Config.getGenericPrefs().edit().putString("api", "staging").commit();

    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The same settling as MainActivityTest: 30 rounds of 100 ms looper time and 30 ms of real
    // sleep.
    for (int i = 0; i < 30; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(30);
    }
    List<String> texts = new ArrayList<>();
    collectTexts(activity.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains("Staging video 1"));
    // "Video 1" is the first card of the online server's default list, so its absence shows the
    // online host was not used for the feed.
    assertFalse(texts.contains("Video 1"));
  }

  /**
   * A view that isn't shown adds no text and has its children skipped.
   */
  private static void collectTexts(View view, List<String> texts) {
    if (view.isShown() && view instanceof TextView) {
      texts.add(((TextView) view).getText().toString());
    }
    if (view.isShown() && view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collectTexts(((ViewGroup) view).getChildAt(i), texts);
      }
    }
  }
}

/*
 * Starts a local feed server holding topic 7. It points the API host and the topic service's
 * cached base URL at that server. It then follows the topic's in-app link through AppLinkActivity
 * into TopicDetailActivity. The test checks three things: the header text comes from the server,
 * each of the two tabs shows its empty view, and the toolbar title carries the topic name only
 * while the app bar is collapsed. Each step that starts loading or layout is followed by settle(),
 * so server replies reach the views before the assertions run.
 */
package com.qualevik.premium.feature.topic.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import app.core.TopicApi;
import com.brarofen.base.config.ApiConfig;
import com.google.android.material.appbar.AppBarLayout;
import com.qualevik.premium.feature.applink.ui.AppLinkActivity;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.FeedApiServer;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The topic screen, opened by its in-app link, against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {
  /**
   * Assigned by the test itself and stopped in tearDown after each run.
   */
  private FeedApiServer server;

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void showsTheServersTopicAndPutsItsNameInTheToolbarWhileCollapsed() throws Exception {
    server = FeedApiServer.withHomeLists();
    // Registered before start(); the link below asks for id 7, and "# Dance" is the header text
    // the screen must show.
    server.addTopic(7, "dance", "# Dance", 1200);
    server.start();
    // The port is only known after start(), so the host is set here rather than in a fixed config.
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
    // The topic service's address is read once a process; this process may have read it for an earlier start.
    Field url = TopicApi.ApiUrlHolder.getClass().getDeclaredField("onlineApiUrl");
    url.setAccessible(true);
    // The field is static, so the receiver is null; the Field is looked up on the class of
    // ApiUrlHolder's value.
    url.set(null, server.getBaseUrl());

    Application app = RuntimeEnvironment.getApplication();
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("phoenix://home.local/topic/detail?id=7&name=dance"))
        .setPackage(app.getPackageName());
    // setup() runs the link router. The intent it starts is then read from the application's
    // shadow and used to build the topic screen, so the screen gets exactly what the router sends.
    Robolectric.buildActivity(AppLinkActivity.class, link).setup();
    Intent started = shadowOf(app).getNextStartedActivity();
    TopicDetailActivity activity = Robolectric.buildActivity(TopicDetailActivity.class, started).setup().get();
    settle();

    assertEquals("# Dance", ((TextView) activity.findViewById(R.id.tv_topic_name)).getText().toString());
    // The topic has no videos: both tabs show their empty view.
    assertEquals(TopicPageTest.texts(activity.getWindow().getDecorView()).toString(), 2, TopicPageTest.texts(
        activity.getWindow().getDecorView()).stream().filter(activity.getString(R.string.no_data)::equals).count());
    AppBarLayout appbar = activity.findViewById(R.id.appbar);
    Toolbar toolbar = activity.findViewById(R.id.toolbar);
    // Collapsed without animation, so one settle() is enough for the title to change.
    appbar.setExpanded(false, false);
    settle();
    assertEquals("dance", String.valueOf(toolbar.getTitle()));
    appbar.setExpanded(true, false);
    settle();
    // Expanded again, the title is cleared to an empty string rather than kept at the name.
    assertEquals("", String.valueOf(toolbar.getTitle()));
  }

  /**
   * Twenty rounds of 100 ms of main-looper time, each followed by a 30 ms real sleep. That is
   * about 2 s of looper time and 600 ms of wall time, enough for calls to the server on other
   * threads to post their results back.
   */
  private static void settle() throws InterruptedException {
    for (int i = 0; i < 20; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(30);
    }
  }
}

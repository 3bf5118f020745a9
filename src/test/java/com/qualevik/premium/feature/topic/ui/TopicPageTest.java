/*
 * Opens topic pages through the in-app link against the local feed server's topic routes, and
 * checks what the screen shows and where its taps lead. The main test walks one page in order:
 * header and rules, the trending ranking, a tap into video detail, the topic and @mention links in
 * a title, the newest tab and its paged request, the description sheet, and the publish intent.
 * The second test opens a topic id the server doesn't know. texts and settle are package-visible
 * and reused by TopicDetailActivityTest.
 */
package com.qualevik.premium.feature.topic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.core.TopicApi;
import com.alvatix.exoplayer.impl.Topic;
import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.feature.applink.ui.AppLinkActivity;
import com.qualevik.premium.feature.detail.ui.activity.PUGCVideoDetailActivity;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.FeedApiServer;
import com.vstatus.premium.stub.TopicRoutes;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The topic page from a topic link, against the stand-in server's topic routes. */
@RunWith(RobolectricTestRunner.class)
public class TopicPageTest {
  private FeedApiServer server;

  /**
   * Runs before each test: starts the server, then repoints both the API host and the topic
   * service's static URL at its port.
   */
  @Before
  public void setUp() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
    // The topic service's address is read once a process; this process may have read it for an earlier start.
    Field url = TopicApi.ApiUrlHolder.getClass().getDeclaredField("onlineApiUrl");
    url.setAccessible(true);
    url.set(null, server.getBaseUrl());
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void showsTheTopicItsRankedVideosInBothTabsItsRulesAndPublishesWithIt() throws Exception {
    TopicDetailActivity activity = openTopic(1, "dance");
    View root = activity.getWindow().getDecorView();
    List<String> texts = texts(root);
    // The header name and the rules line must both be among the visible texts.
    assertTrue(texts.toString(), texts.contains("# Dance") && texts.contains("Show your best moves Rules"));
    // Trending: most played first, the first three ranked.
    int first = texts.indexOf("No. 1");
    assertEquals(texts.toString(), "Dance move 8", texts.get(first + 1));
    assertEquals("No. 2", texts.get(first + 2));
    assertEquals("Dance move 5", texts.get(first + 3));
    // A tap on a video opens the detail screen on it.
    View tapped = textView(root, "Dance move 8");
    // The matched TextView sits inside a row; walking up to the RecyclerView's direct child gives
    // the row itself, which is what gets clicked.
    while (!(tapped.getParent() instanceof RecyclerView)) {
      tapped = (View) tapped.getParent();
    }
    tapped.performClick();
    // The started intent builds a fresh detail activity, and settle() lets it load before its
    // texts are read.
    Activity detail = Robolectric.buildActivity(PUGCVideoDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    settle();
    assertTrue(texts(detail.getWindow().getDecorView()).toString(), texts(detail.getWindow().getDecorView()).contains("Dance move 8"));

    // A title's topic and @mention links show as the topic's and the user's names; a tap on the
    // topic opens the topic, one on the name the user's page.
    TextView linked = textView(root, "Dance move 10");
    // The assertion fixes the exact rendered text, including the double spaces between its parts.
    assertEquals("Dance move 10  #dance  by @Dance Queen", linked.getText().toString());
    Spanned title = (Spanned) linked.getText();
    // The test takes the first span as the topic link and the second as the user link.
    ClickableSpan[] links = title.getSpans(0, title.length(), ClickableSpan.class);
    // onClick is called directly; the span starts the activity, which the activity's shadow
    // records.
    links[0].onClick(linked);
    Intent topic = shadowOf(activity).getNextStartedActivity();
    assertEquals("1", topic.getData().getQueryParameter("id"));
    assertEquals("dance", topic.getData().getQueryParameter("name"));
    links[1].onClick(linked);
    Intent user = shadowOf(activity).getNextStartedActivity();
    assertEquals("/user_page", user.getData().getPath());
    assertEquals("c1", user.getData().getQueryParameter("uid"));

    ViewPager pager = activity.findViewById(R.id.view_pager);
    // Switches to the second tab without animation; settle() lets its fragment load.
    pager.setCurrentItem(1, false);
    settle();
    // instantiateItem is used here to reach the second tab's fragment and its view.
    View newTab = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
    List<String> newest = texts(newTab);
    // The newest tab lists the newest video first.
    assertEquals(newest.toString(), "Dance move 12", newest.get(0));
    // The newest tab must have asked for a second page: offset 5 with limit 5 means it loaded past
    // the first five items; the trailing & allows further parameters.
    assertTrue(server.routes(TopicRoutes.class).requests().toString(),
        server.routes(TopicRoutes.class).requests().stream().anyMatch(r -> r.startsWith("/em-topic/videos/newest?topicId=1&offset=5&limit=5&")));

    activity.findViewById(R.id.tv_description).performClick();
    settle();
    TopicDescriptionFragment sheet = null;
    // The sheet is a child of the activity's first fragment, so it is searched in that fragment's
    // child manager, not the activity's.
    for (Fragment f : activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
      if (f instanceof TopicDescriptionFragment) {
        sheet = (TopicDescriptionFragment) f;
      }
    }
    // The id is looked up in the sheet's own dialog, not in the activity, whose view with the same
    // id opened the sheet.
    assertTrue(((TextView) sheet.getDialog().findViewById(R.id.tv_description)).getText().toString()
        .contains("Dance to the topic's music"));
    sheet.dismiss();
    settle();

    activity.findViewById(R.id.tv_usernameClip).performClick();
    settle();
    Intent publish = shadowOf(activity).getNextStartedActivity();
    @SuppressWarnings("unchecked")
    Map<String, Object> params = publish.hasExtra("key_map")
        ? (Map<String, Object>) publish.getSerializableExtra("key_map") : null;
    assertTrue(String.valueOf(publish), params != null);
    // key_topic holds a Topic object, whose id must be this page's topic, 1.
    assertEquals(1L, ((Topic) params.get("key_topic")).getId());
  }

  @Test
  public void aTopicTheServerLacksShowsNoHeaderAndItsTabsOfferARetry() throws Exception {
    TopicDetailActivity activity = openTopic(99, "gone");
    List<String> texts = texts(activity.getWindow().getDecorView());
    // For id 99, which the server lacks, the header name is absent and the tabs show the retry
    // label.
    assertTrue(texts.toString(), !texts.contains("# gone") && texts.contains("Couldn't load. Tap to retry."));
  }

  /**
   * Goes through AppLinkActivity as a tapped link would, then builds the topic screen from the
   * intent it starts and settles so both tabs have loaded.
   */
  private TopicDetailActivity openTopic(long id, String name) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Intent link = new Intent(Intent.ACTION_VIEW,
        Uri.parse("phoenix://home.local/topic/detail?id=" + id + "&name=" + name)).setPackage(app.getPackageName());
    Robolectric.buildActivity(AppLinkActivity.class, link).setup();
    Intent started = shadowOf(app).getNextStartedActivity();
    TopicDetailActivity activity = Robolectric.buildActivity(TopicDetailActivity.class, started).setup().get();
    settle();
    return activity;
  }

  /**
   * Depth-first search that returns the first TextView whose text starts with prefix, or null;
   * unlike texts, it ignores visibility. Prefix matching lets "Dance move 10" find the title that
   * continues with its links.
   */
  private static TextView textView(View view, String prefix) {
    if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
      return (TextView) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        TextView found = textView(((ViewGroup) view).getChildAt(i), prefix);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /**
   * Collects the text of each shown, non-empty TextView in depth-first, parent-before-child order;
   * the position checks above rely on this order.
   */
  static List<String> texts(View view) {
    List<String> out = new ArrayList<>();
    if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
      out.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        out.addAll(texts(((ViewGroup) view).getChildAt(i)));
      }
    }
    return out;
  }

  /**
   * Twenty rounds of 100 ms of looper time plus a 30 ms real sleep, so server calls on other
   * threads can finish.
   */
  static void settle() throws InterruptedException {
    for (int i = 0; i < 20; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(30);
    }
  }
}

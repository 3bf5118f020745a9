/*
 * Opens the video workshop with a topic in its intent map, starts publishing a work, and drives
 * the publish page's title by inserting characters one at a time. It checks that the shop's topic
 * is appended to the work's text. A typed #-word must be marked by a TopicEditSpan and matched
 * against the topic service on the local feed server. Picking an offer must insert the topic into
 * both the shown text and the link form of the publish title. Editing elsewhere must drop the mark
 * and its offers.
 */
package com.qualevik.premium.feature.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import app.core.TopicApi;
import app.core.TopicEditSpan;
import app.core.UgcUploadTask;
import com.alvatix.exoplayer.impl.Topic;
import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.feature.ugc.data.VideoWorkData;
import com.qualevik.premium.feature.ugc.ui.activity.VideoWorkShopActivity;
import com.qualevik.premium.feature.ugc.ui.fragment.publish.VideoPublishFragment;
import com.qualevik.premium.feature.ugc.view.topic.SelectTopicItemView;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.FeedApiServer;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The publish page's title: the shop's topic, a typed #topic marked and offered from the topic service. */
@RunWith(RobolectricTestRunner.class)
public class PublishTopicTest {
  private FeedApiServer server;

  @Before
  public void setUp() throws Exception {
    // The server must be running before the host and the static topic URL are pointed at its port;
    // the field is overwritten before each test.
    server = FeedApiServer.withHomeLists().start();
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
    Field url = TopicApi.ApiUrlHolder.getClass().getDeclaredField("onlineApiUrl");
    url.setAccessible(true);
    url.set(null, server.getBaseUrl());
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void aTypedTopicIsMarkedOfferedAndPickedAndAnEditAwayDropsTheOffer() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // Granted through the application's shadow before the workshop is built.
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO);
    HashMap<String, Object> map = new HashMap<>();
    // Built with Gson from JSON, so only the id and name are set.
    map.put("key_topic", new com.google.gson.Gson().fromJson("{\"id\":2,\"name\":\"cooking\"}", Topic.class));
    Intent open = new Intent(app, VideoWorkShopActivity.class).putExtra("key_map", map);
    VideoWorkShopActivity shop = Robolectric.buildActivity(VideoWorkShopActivity.class, open).setup().get();
    VideoWorkData work = new VideoWorkData();
    work.setContent("My clip");
    // The upload task wraps the work, whose content "My clip" becomes the start of the title.
    shop.openPublish(new UgcUploadTask(work));
    settle();
    VideoPublishFragment page = null;
    // If several VideoPublishFragments were present, the loop would keep the last one.
    for (androidx.fragment.app.Fragment f : shop.getSupportFragmentManager().getFragments()) {
      if (f instanceof VideoPublishFragment) {
        page = (VideoPublishFragment) f;
      }
    }
    EditText title = page.requireView().findViewById(R.id.et_title);
    RecyclerView offered = page.requireView().findViewById(R.id.rv_topics);
    // The shop's topic follows the work's text as a link.
    assertEquals("My clip #cooking ", title.getText().toString());
    // The link form puts the shown topic text in brackets, then its type, id and name in
    // parentheses; id 2 comes from the intent map.
    assertEquals("My clip[ #cooking ](type=topic&id=2&name=cooking)", page.getPublishInfo().getTitle());

    // Typed after the trailing space, so "#da" starts a new word, which gets marked.
    type(title, "#da");
    assertEquals("#da", marked(title));
    // "#da" gets exactly one offer, shown as "#dance".
    assertEquals(1, offered.getChildCount());
    SelectTopicItemView row = (SelectTopicItemView) offered.getChildAt(0);
    assertEquals("#dance", row.getText().toString());
    row.performClick();
    settle();
    // Picking replaces the marked "#da" with " #dance "; with the space already there, that leaves
    // two spaces between the topics.
    assertEquals("My clip #cooking  #dance ", title.getText().toString());
    // The offers are cleared once a topic is picked.
    assertEquals(0, offered.getAdapter().getItemCount());
    assertTrue(page.getPublishInfo().getTitle(),
        page.getPublishInfo().getTitle().endsWith("[ #dance ](type=topic&id=1&name=dance)"));

    // A topic the service lacks offers nothing; an edit away from the mark drops it.
    type(title, "#co");
    assertEquals(1, offered.getAdapter().getItemCount());
    // Inserting at position 0 shifts the text ahead of the mark. The mark is then dropped, so
    // marked returns null and the offers clear.
    title.getText().insert(0, "A ");
    settle();
    assertEquals(null, marked(title));
    assertEquals(0, offered.getAdapter().getItemCount());
    // "#zz" is still marked, but no topic matches it, so the list stays empty.
    type(title, "#zz");
    assertEquals("#zz", marked(title));
    assertEquals(0, offered.getAdapter().getItemCount());
  }

  /**
   * Appends one character at a time at the end, as typing would, so each insert reaches the
   * field's text watchers; it settles once after the last character.
   */
  private static void type(EditText edit, String text) throws Exception {
    for (char c : text.toCharArray()) {
      edit.getText().insert(edit.getText().length(), String.valueOf(c));
    }
    settle();
  }

  /**
   * Returns the text covered by the first TopicEditSpan, or null when none is set.
   */
  private static String marked(EditText edit) {
    TopicEditSpan[] spans = edit.getText().getSpans(0, edit.length(), TopicEditSpan.class);
    return spans.length == 0 ? null
        : edit.getText().subSequence(edit.getText().getSpanStart(spans[0]), edit.getText().getSpanEnd(spans[0])).toString();
  }

  /**
   * Twenty rounds of 100 ms of looper time plus a 30 ms real sleep, so topic requests on other
   * threads can answer.
   */
  private static void settle() throws InterruptedException {
    for (int i = 0; i < 20; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(30);
    }
  }
}

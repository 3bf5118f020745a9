package com.qualevik.premium.feature.detail;

import static com.qualevik.premium.feature.detail.VideoDetailActivityTest.settle;
import static com.qualevik.premium.feature.detail.VideoDetailActivityTest.shown;
import static com.qualevik.premium.feature.detail.VideoDetailActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.core.AppComponent;
import app.core.ConfigStore;
import app.core.ServiceLocator;
import com.alvatix.playerv2.views.PlaybackView;
import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.feature.detail.ui.activity.PUGCVideoDetailActivity;
import com.qualevik.premium.feature.detail.ui.widgets.DoubleTapLikeGuideView;
import com.qualevik.premium.feature.homepage.ui.activity.MainActivity;
import com.vstatus.premium.stub.FeedApiServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The guides over a playing video: one at a time through the guide queue, and each once. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackGuidesTest {
  private FeedApiServer server;

  @Before
  public void setUp() throws Exception {
    server = FeedApiServer.withHomeLists().start();
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void theDoubleTapGuideComesFirstThenTheEmojiGuideOnTheFifthLongPlayEachOnce() throws Exception {
    ConfigStore store = ServiceLocator.<AppComponent>getService(RuntimeEnvironment.getApplication()).getConfigStore();
    // Four plays passed five seconds before: this one is the fifth.
    store.putInt2("KEY_EMOJI_GUIDE_PLAY_DURATION_MORE_THAN_5S_COUNT", 4);
    Activity detail = openDetail(0);
    View screen = detail.getWindow().getDecorView();
    DoubleTapLikeGuideView doubleTap = shown(screen, DoubleTapLikeGuideView.class);
    assertNotNull(doubleTap);
    assertTrue(texts(screen).contains("Double tap to like"));

    // A play short of five seconds counts nothing; past it, the emoji guide waits for the one shown.
    PlaybackView player = shown(screen, PlaybackView.class);
    player.onProgress(3000, 10000);
    player.onProgress(6000, 10000);
    assertEquals(0, store.getInt2("KEY_EMOJI_GUIDE_PLAY_DURATION_MORE_THAN_5S_COUNT", -1));
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

    doubleTap.performClick();
    settle();
    assertNull(shown(screen, DoubleTapLikeGuideView.class));
    PopupWindow emoji = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    assertTrue(emoji.isShowing());
    assertEquals("Tap an emoji to react to this video", ((TextView) emoji.getContentView()).getText().toString());
    emoji.dismiss();

    // Both were seen: another video, five more long plays, and neither shows again.
    store.putInt2("KEY_EMOJI_GUIDE_PLAY_DURATION_MORE_THAN_5S_COUNT", 4);
    Activity next = openDetail(1);
    assertNull(shown(next.getWindow().getDecorView(), DoubleTapLikeGuideView.class));
    shown(next.getWindow().getDecorView(), PlaybackView.class).onProgress(6000, 10000);
    settle();
    assertSame(emoji, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
  }

  /** Opens the home screen and taps its first tab's card at position: its video plays. */
  private static Activity openDetail(int position) throws Exception {
    Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    settle();
    RecyclerView list = shown(home.getWindow().getDecorView(), RecyclerView.class);
    list.findViewHolderForAdapterPosition(position).itemView.performClick();
    Activity detail = Robolectric.buildActivity(PUGCVideoDetailActivity.class,
        shadowOf(home).getNextStartedActivity()).setup().get();
    settle();
    return detail;
  }
}

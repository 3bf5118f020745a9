package com.qualevik.premium.feature.windowplayback.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import app.core.ListInfo;
import app.core.PlayEventDbHelper;
import app.core.PlayerManager;
import com.alvatix.exoplayer.impl.VideoDetailInfo;
import com.alvatix.exoplayer.impl.VideoPlayInfo;
import com.alvatix.playerv2.views.PlaybackView;
import com.qualevik.premium.core.mixed_list.core.entity.Card;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The floating-window playback, from the play intent that startWindowPlayback sends: the service
 * posts its notification, opens the window, prepares the app's player on it, and the play's end
 * reports the plays left unended in the play-event database.
 */
@RunWith(RobolectricTestRunner.class)
public class WindowPlaybackServiceTest {

  @Test
  public void playIntentHandsTheVideoToTheWindowsPlayerUnderItsNotification() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    VideoPlayInfo info = new VideoPlayInfo();
    info.videoInfo = new VideoDetailInfo();
    info.videoInfo.videoId = "1";
    info.videoInfo.title = "Video 1";
    info.videoUrl = "http://127.0.0.1/video/1";
    // A play that must be recorded gets the shared player anew, whatever an earlier test left it doing.
    info.isRecordForced = true;
    VideoPlayInfo earlier = new VideoPlayInfo();
    earlier.videoInfo = new VideoDetailInfo();
    earlier.videoInfo.videoId = "0";
    earlier.videoUrl = "http://127.0.0.1/video/0";
    new PlayEventDbHelper(app).insert(earlier);
    WindowPlaybackService.Companion.startWindowPlayback(app, info, "list");
    List<Intent> started = shadowOf(app).getAllStartedServices();
    Intent intent = started.get(started.size() - 1);

    ServiceController<WindowPlaybackService> controller =
        Robolectric.buildService(WindowPlaybackService.class, intent).create();
    // The list the detail page handed on, under the key the intent names.
    List<Card> cards = new ArrayList<>();
    cards.add(new Card.Builder().cardId(1005).build());
    controller.get().getMSyncListHelper()
        .putListInfoFromKey("list", new ListInfo("list", "", cards, 0, null, false, false, 0));
    controller.startCommand(0, 1);

    assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());
    ShadowWindowManagerImpl windowManager =
        Shadow.extract((WindowManager) app.getSystemService(Context.WINDOW_SERVICE));
    List<View> windows = windowManager.getViews();
    assertEquals(1, windows.size());
    assertTrue(windows.get(0) instanceof PlaybackView);
    // The window's player is set to play.
    assertTrue(PlayerManager.INSTANCE.getCurrentPlayer().getPlayWhenReady());
    // The play ends at once (the info has no direct video): its end reports the play an earlier
    // process left in the play-event database, and drops it.
    boolean left = true;
    for (int i = 0; i < 250 && left; i++) {
      Thread.sleep(20);
      left = false;
      for (VideoPlayInfo row : new PlayEventDbHelper(app).queryAll()) {
        left |= "0".equals(row.videoInfo.videoId);
      }
    }
    assertFalse(left);
  }
}

package com.qualevik.premium.feature.windowplayback.service;

import static com.qualevik.premium.feature.detail.VideoDetailActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import app.core.PlayEventDbHelper;
import app.core.PlayerManager;
import com.alvatix.exoplayer.impl.VideoDetailInfo;
import com.alvatix.exoplayer.impl.VideoPlayInfo;
import com.alvatix.playerv2.player.IPlayer;
import com.alvatix.playerv2.views.PlaybackView;
import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.feature.detail.PlaybackGuidesTest;
import com.vstatus.premium.R;
import com.vstatus.premium.stub.FeedApiServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The floating-window playback: with the overlay permission, the video playing on the detail
 * screen goes on in the window when the user leaves the app; the service's notification names it
 * and its buttons drive it, and a tap on the window goes back to the video's detail. A play's end
 * reports the plays left unended in the play-event database.
 */
@RunWith(RobolectricTestRunner.class)
public class WindowPlaybackServiceTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void theDetailsVideoGoesOnInTheWindowWhenTheUserLeavesTheApp() throws Exception {
    FeedApiServer server = FeedApiServer.withHomeLists().start();
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
    try {
      // A play an earlier process left unended in the play-event database.
      VideoPlayInfo earlier = new VideoPlayInfo();
      earlier.videoInfo = new VideoDetailInfo();
      earlier.videoInfo.videoId = "0";
      earlier.videoUrl = "http://127.0.0.1/video/0";
      new PlayEventDbHelper(app).insert(earlier);
      ShadowSettings.setCanDrawOverlays(true);
      Activity detail = PlaybackGuidesTest.openDetail(0);
      Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
      instrumentation.callActivityOnUserLeaving(detail);
      instrumentation.callActivityOnPause(detail);
      ServiceController<WindowPlaybackService> service = Robolectric.buildService(WindowPlaybackService.class,
          shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
      settle();
      ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
      View window = windows.getViews().get(windows.getViews().size() - 1);
      assertTrue(window instanceof PlaybackView);
      assertPlays(server, "Video 1", true);

      press(service, R.id.iv_play_pause);
      assertPlays(server, "Video 1", false);
      press(service, R.id.iv_play_pause);
      press(service, R.id.iv_play_next);
      assertPlays(server, "Video 2", true);
      press(service, R.id.iv_play_previous);
      assertPlays(server, "Video 1", true);

      // A tap on the window opens the video's detail and closes the window.
      window.performClick();
      Intent back = shadowOf(app).getNextStartedActivity();
      assertEquals("/detail/rcmd", back.getData().getPath());
      assertEquals("1", back.getData().getQueryParameter("videoId"));
      assertFalse(windows.getViews().contains(window));
      // A play's end reports the play left unended, and drops it.
      boolean left = true;
      for (int i = 0; i < 250 && left; i++) {
        Thread.sleep(20);
        left = false;
        for (VideoPlayInfo row : new PlayEventDbHelper(app).queryAll()) {
          left |= "0".equals(row.videoInfo.videoId);
        }
      }
      assertFalse(left);
    } finally {
      server.stop();
    }
  }

  /** The window's player plays (or holds) the video titled title, which the notification names. */
  private void assertPlays(FeedApiServer server, String title, boolean playing) {
    IPlayer player = PlayerManager.INSTANCE.getCurrentPlayer();
    assertEquals(server.getBaseUrl() + "video/" + title.substring(6) + ".mp4", player.currentPlayInfo().videoUrl);
    assertEquals(playing, player.getPlayWhenReady());
    assertEquals(title, ((TextView) notificationView().findViewById(R.id.tv_title)).getText().toString());
    // The play-pause button shows the play state.
    ImageView button = notificationView().findViewById(R.id.iv_play_pause);
    assertEquals(playing ? R.drawable.ic_pip_mode_play : R.drawable.ic_pip_mode_pause,
        shadowOf(button.getDrawable()).getCreatedFromResId());
  }

  private View notificationView() {
    Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
    return notification.contentView.apply(app, new FrameLayout(app));
  }

  /** A tap on one of the notification's buttons, whose intent the service then runs. */
  private void press(ServiceController<WindowPlaybackService> service, int button) throws InterruptedException {
    notificationView().findViewById(button).performClick();
    service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
    settle();
  }
}

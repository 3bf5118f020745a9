/*
 * Unit-level checks of three playback helpers, using a fake player and the Robolectric main looper
 * as the clock. ProgressController reports position and percent on ticks while playing, and only
 * when the position changed. PlaybackPositionCache keeps mid-video positions and clears ones near
 * the end. NetworkSwitchListener marks the play info once a network differs from the first one it
 * saw.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import com.alvatix.exoplayer.impl.VideoPlayInfo;
import com.alvatix.playerv2.player.IPlayer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class FeedPlayerTest {

  @Test
  public void progressIsReportedOncePerChangeWhilePlayingAndStopsOnPause() {
    FakePlayer player = new FakePlayer();
    // 30000 of FakePlayer's fixed 120000 duration is 30000*100/120000 = 25 percent.
    player.position = 30000L;
    List<String> reports = new ArrayList<>();
    ProgressController controller =
        new ProgressController(player, (position, percent) -> reports.add(position + "/" + percent));

    controller.start();
    // start posts its first tick; idling runs it and records "30000/25".
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("[30000/25]", reports.toString());

    // The same position a second later is not reported again.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1010));
    assertEquals(1, reports.size());

    player.position = 31000L;
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1010));
    // 31000/120000 is 25.8 percent and is reported as 25, so the percent is truncated.
    assertEquals("[30000/25, 31000/25]", reports.toString());

    // Leaving READY/playing stops the ticks.
    player.listeners.get(0).onPlayerStateChanged(false, 3);
    player.position = 60000L;
    // Three seconds and a new position later there is still no third report.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
    assertEquals(2, reports.size());
  }

  @Test
  public void positionCacheKeepsMidVideoPositionsAndDropsFinishedOnes() {
    // 20000 of 60000 is mid-video, so the position is kept.
    PlaybackPositionCache.INSTANCE.savePosition("http://v/1", 20000L, 60000L);
    assertEquals(20000L, PlaybackPositionCache.INSTANCE.getPosition("http://v/1"));

    // Within 5 s of the end the video counts as finished.
    PlaybackPositionCache.INSTANCE.savePosition("http://v/1", 56000L, 60000L);
    assertEquals(0L, PlaybackPositionCache.INSTANCE.getPosition("http://v/1"));
  }

  @Test
  public void networkSwitchIsMarkedOnlyAgainstTheFirstState() {
    VideoPlayInfo info = new VideoPlayInfo();
    NetworkSwitchListener listener = new NetworkSwitchListener(info);
    NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
    NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);

    // The first call records Wi-Fi as the baseline; the same Wi-Fi again does not mark a switch.
    listener.onNetworkChanged(wifi);
    listener.onNetworkChanged(wifi);
    assertFalse(info.networkChanged);

    // Mobile differs from the first state, so networkChanged becomes true.
    listener.onNetworkChanged(mobile);
    assertTrue(info.networkChanged);
  }

  /** A player that only holds a position and its listeners. */
  private static class FakePlayer implements IPlayer {
    long position;
    final List<PlayerListener2> listeners = new ArrayList<>();

    @Override public boolean getPlayWhenReady() { return true; }
    @Override public void setPlayWhenReady(boolean value) { }
    @Override public String getPlayerName() { return "fake"; }
    @Override public void load(VideoPlayInfo playInfo, long startPosition) { }
    @Override public void setPlayInfo(VideoPlayInfo playInfo) { }
    @Override public VideoPlayInfo currentPlayInfo() { return null; }
    @Override public void attachView(ViewGroup container) { }
    @Override public void detach() { }
    @Override public void stop() { }
    @Override public void release() { }
    @Override public void seekTo(long position, boolean fromUser) { }
    @Override public void setQuality(VideoQuality quality) { }
    @Override public VideoQuality getCurrentQuality() { return null; }
    @Override public long getCurrentPosition() { return position; }
    @Override public long getBufferedPosition() { return position; }
    @Override public long getPlaybackProgress() { return position; }
    @Override public long getDuration() { return 120000L; }
    @Override public int getPlaybackState() { return 3; }
    @Override public Exception getError() { return null; }
    @Override public boolean isReady() { return true; }
    @Override public boolean isRecordHistoryEnabled() { return false; }
    @Override public void addListener(PlayerListener2 listener) { listeners.add(listener); }
    @Override public void removeListener(PlayerListener2 listener) { listeners.remove(listener); }
  }
}

package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;
import com.qualevik.repository.video.entities.Format;
import com.qualevik.repository.video.entities.VideoInfo;
import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Collectors;
import com.brarofen.base.config.ApiConfig;
import com.qualevik.premium.feature.detail.PlaybackGuidesTest;
import com.vstatus.premium.stub.DetailRoutes;
import com.vstatus.premium.stub.FeedApiServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * H.264 or H.265 by the device's decoders: what the API is asked for (its common parameter h265,
 * which the stand-in gets as one of the app's own domains), what it serves and what the player plays.
 */
@RunWith(RobolectricTestRunner.class)
public class CodecSelectionTest {

  @Test
  public void theApiIsAskedForTheDecodersCodecAndAVideoHeldInBothPlaysInIt() throws Exception {
    FeedApiServer server = FeedApiServer.withHomeLists().start();
    ApiConfig.setHost("127.0.0.1:" + server.getPort());
    try {
      // Without an HEVC decoder the API is asked for H.264 (h265=false), which is served and played.
      startSelection();
      PlaybackGuidesTest.openDetail(2);
      assertFalse(CodecSelectorManager.INSTANCE.selectFormat(video(), PlayerManager.INSTANCE.getMBandwidthMeter().get()).isH265());
      // The start listed the device's codecs already (none); the list is read again with this one.
      ShadowMediaCodecList.reset();
      ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.hevc.decoder")
          .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
              .setMediaFormat(hevcUpTo1080p())
              .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[] {main41()})
              .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
              .build())
          .build());
      startSelection();
      PlaybackGuidesTest.openDetail(2);
      assertTrue(CodecSelectorManager.INSTANCE.selectFormat(video(), PlayerManager.INSTANCE.getMBandwidthMeter().get()).isH265());
      // Video 3 is held in both codecs: the stand-in served the one each request asked for.
      assertEquals(Arrays.asList("3", "3.h265"), server.routes(DetailRoutes.class).requestedVideos().stream()
          .filter(v -> v.startsWith("3")).distinct().collect(Collectors.toList()));
      assertEquals(3, PlayerManager.INSTANCE.getCurrentPlayer().getPlaybackState());
    } finally {
      server.stop();
    }
  }

  private static MediaCodecInfo.CodecProfileLevel main41() {
    MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
    level.profile = MediaCodecInfo.CodecProfileLevel.HEVCProfileMain;
    level.level = MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel41;
    return level;
  }

  /** The sizes a decoder lists, as a device's codec list gives them. */
  private static MediaFormat hevcUpTo1080p() {
    MediaFormat format = MediaFormat.createVideoFormat("video/hevc", 1920, 1080);
    format.setString("size-range", "2x2-1920x1088");
    format.setString("alignment", "2x2");
    format.setString("block-size", "16x16");
    format.setString("block-count-range", "1-8160");
    format.setString("blocks-per-second-range", "1-489600");
    return format;
  }

  /** The start's set-up once more, after the test has listed its device's decoders (detected off the main thread, slower on a busy machine). */
  private static void startSelection() throws InterruptedException {
    AppComponent component = ServiceLocator.getService(RuntimeEnvironment.getApplication());
    CodecSelectorManager.INSTANCE.init(component.getNotificationManager(),
        PlayerManager.INSTANCE.getMRemoteSwitch().get(), component.getConfigStore());
    for (int i = 0; i < 60; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(20);
    }
  }

  /** A video served in both codecs at 480p. */
  private static VideoInfo video() {
    VideoInfo info = new VideoInfo();
    info.setFormats(Arrays.asList(new Format("", "480P", "video/mp4", "http://v/1.mp4", "http://v/1.mp4"),
        new Format("", "480P", "video/hevc", "http://v/1.h265.mp4", "http://v/1.h265.mp4")));
    return info;
  }
}

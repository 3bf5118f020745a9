package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;
import com.qualevik.repository.video.entities.Format;
import com.qualevik.repository.video.entities.VideoInfo;
import java.time.Duration;
import java.util.Arrays;
import okhttp3.HttpUrl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

/** H.264 or H.265 by the device's decoders: what the API is asked for and what the player plays. */
@RunWith(RobolectricTestRunner.class)
public class CodecSelectionTest {

  @Test
  public void aDeviceWithAnHevcDecoderAsksForAndPlaysH265() throws Exception {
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
    assertEquals("true", h265Param());
    assertTrue(CodecSelectorManager.INSTANCE.selectFormat(video(), PlayerManager.INSTANCE.getMBandwidthMeter().get()).isH265());
  }

  @Test
  public void withoutOneH264IsAskedForAndPlayed() throws Exception {
    startSelection();
    assertEquals("false", h265Param());
    assertFalse(CodecSelectorManager.INSTANCE.selectFormat(video(), PlayerManager.INSTANCE.getMBandwidthMeter().get()).isH265());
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

  private static String h265Param() {
    Application app = RuntimeEnvironment.getApplication();
    return CommonRequestParams.addCommonParams(HttpUrl.parse("http://127.0.0.1/list"), app).queryParameter("h265");
  }

  /** A video served in both codecs at 480p. */
  private static VideoInfo video() {
    VideoInfo info = new VideoInfo();
    info.setFormats(Arrays.asList(new Format("", "480P", "video/mp4", "http://v/1.mp4", "http://v/1.mp4"),
        new Format("", "480P", "video/hevc", "http://v/1.h265.mp4", "http://v/1.h265.mp4")));
    return info;
  }
}

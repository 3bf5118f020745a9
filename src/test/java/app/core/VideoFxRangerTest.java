/*
 * Builds a timeline with the video SDK and lays two named effect ranges on it through
 * VideoFxRanger. It then clears every effect and adds the ranges back from getEffectRanges, as a
 * rebuild would. The effects are expected to come back in order with their times, selectedRange to
 * hand back the latest range first and null once all are taken, and an effect of zero length not
 * to be added.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineVideoFx;
import com.meicam.sdk.NvsVideoResolution;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoFxRangerTest {

  @Test
  public void rangesAreLaidAgainAfterAClearAndUndoTakesTheLatestOff() {
    NvsTimeline timeline = NvsStreamingContext.getInstance()
        .createTimeline(new NvsVideoResolution(), new NvsRational(25, 1));
    VideoFxRanger ranger = new VideoFxRanger();
    ranger.attach(timeline);
    ranger.addRange("shake", 0, 0xFF0000, 1_000_000L, 3_000_000L, "Shake");
    ranger.addRange("glow", 0, 0x00FF00, 4_000_000L, 5_500_000L, "Glow");

    // This effect is not tracked by the ranger, so it is cleared with the rest and not laid again,
    // which leaves only the ranger's two effects.
    VideoFxRanger.Companion.addFx(timeline, 0, "held", 0L, 9_000_000L);
    VideoFxRanger.Companion.clearFx(timeline);
    for (VideoFxRanger.EffectRange range : ranger.getEffectRanges()) {
      // addFx takes a duration, so each range's end becomes end minus start. For glow that is
      // 5,500,000 − 4,000,000 = 1,500,000, giving back an out point of 5,500,000.
      VideoFxRanger.Companion.addFx(timeline, range.getAssetType(), range.getUuid(), range.getStartTime(),
          range.getEndTime() - range.getStartTime());
    }

    assertEquals(2, timeline.getTimelineVideoFxs().size());
    NvsTimelineVideoFx second = timeline.getTimelineVideoFxs().get(1);
    assertEquals(4_000_000L, second.getInPoint());
    assertEquals(5_500_000L, second.getOutPoint());
    // Each call takes the latest range off, so repeated calls return glow, then shake, then null.
    assertEquals("glow", ranger.selectedRange().getUuid());
    assertEquals("shake", ranger.selectedRange().getUuid());
    assertNull(ranger.selectedRange());
    // A duration of 0 makes addFx return null instead of an effect.
    assertNull(VideoFxRanger.Companion.addFx(timeline, 0, "empty", 1_000L, 0L));
  }
}

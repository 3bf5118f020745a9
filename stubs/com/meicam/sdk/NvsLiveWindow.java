// Stand-in for com.meicam.sdk.NvsLiveWindow of the Meishe video SDK, which no registry serves: the
// view a timeline plays into. The engine is not rebuilt, so it shows its background only.
package com.meicam.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NvsLiveWindow extends View {

  /** What was shown: the timeline position of the frame, in microseconds. */
  public static class VideoFrameInfo {
    public long frameTimestamp;

    public VideoFrameInfo(long frameTimestamp) {
      this.frameTimestamp = frameTimestamp;
    }
  }

  public interface VideoFrameCallback {
    void onVideoFrameRendered(VideoFrameInfo info);
  }

  public NvsLiveWindow(Context context) {
    super(context);
  }

  public NvsLiveWindow(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}

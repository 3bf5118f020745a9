// Stand-in for com.meicam.sdk.NvsLiveWindowExt of the Meishe video SDK, which no registry serves:
// the view a timeline plays into. It maps view coordinates to the canonical ones of the picture
// (origin at the centre, y upwards, one unit a picture pixel) for the picture fitted into the
// view, and tells its frame callback each position the streaming context shows. No picture is
// rendered: it shows its background colour.
package com.meicam.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class NvsLiveWindowExt extends View {
  public static final int FILLMODE_PRESERVEASPECTCROP = 0;
  public static final int FILLMODE_PRESERVEASPECTFIT = 1;
  public static final int FILLMODE_STRETCH = 2;

  private int fillMode = FILLMODE_PRESERVEASPECTCROP;
  private NvsLiveWindow.VideoFrameCallback videoFrameCallback;
  private NvsVideoResolution videoRes;

  public NvsLiveWindowExt(Context context) {
    super(context);
  }

  public NvsLiveWindowExt(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public int getFillMode() {
    return fillMode;
  }

  public void setFillMode(int fillMode) {
    this.fillMode = fillMode;
  }

  public void setBackgroundColor(float r, float g, float b) {
    setBackgroundColor(Color.rgb((int) (r * 255), (int) (g * 255), (int) (b * 255)));
  }

  public void setVideoFrameCallback(NvsLiveWindow.VideoFrameCallback callback) {
    this.videoFrameCallback = callback;
  }

  void setVideoRes(NvsVideoResolution videoRes) {
    this.videoRes = videoRes;
  }

  void onFrameShown(long position) {
    if (videoFrameCallback != null) {
      videoFrameCallback.onVideoFrameRendered(new NvsLiveWindow.VideoFrameInfo(position));
    }
  }

  /** View pixels per picture pixel for the fill mode. */
  private float[] scales() {
    if (videoRes == null || videoRes.imageWidth <= 0 || videoRes.imageHeight <= 0
        || getWidth() <= 0 || getHeight() <= 0) {
      return new float[] {1f, 1f};
    }
    float sx = getWidth() / (float) videoRes.imageWidth;
    float sy = getHeight() / (float) videoRes.imageHeight;
    if (fillMode == FILLMODE_STRETCH) {
      return new float[] {sx, sy};
    }
    float s = fillMode == FILLMODE_PRESERVEASPECTFIT ? Math.min(sx, sy) : Math.max(sx, sy);
    return new float[] {s, s};
  }

  public PointF mapViewToCanonical(PointF viewPoint) {
    float[] s = scales();
    return new PointF((viewPoint.x - getWidth() / 2f) / s[0], (getHeight() / 2f - viewPoint.y) / s[1]);
  }

  public PointF mapCanonicalToView(PointF canonicalPoint) {
    float[] s = scales();
    return new PointF(canonicalPoint.x * s[0] + getWidth() / 2f, getHeight() / 2f - canonicalPoint.y * s[1]);
  }
}

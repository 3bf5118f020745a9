// Stand-in for com.meicam.sdk.NvsTimelineCaption of the Meishe video SDK, which no registry
// serves: a text caption over a range of a timeline. It keeps its place, scale and rotation in
// canonical coordinates (origin at the picture's centre, y upwards) and answers the corners of its
// box; nothing is rendered.
package com.meicam.sdk;

import android.graphics.PointF;
import java.util.ArrayList;
import java.util.List;

public class NvsTimelineCaption {
  private String text;
  private long inPoint;
  private long outPoint;
  private final PointF translation = new PointF();
  private float scale = 1f;
  private float rotation;
  private float fontSize = 48f;

  NvsTimelineCaption(String text, long inPoint, long outPoint) {
    this.text = text == null ? "" : text;
    this.inPoint = inPoint;
    this.outPoint = outPoint;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text == null ? "" : text;
  }

  public long getInPoint() {
    return inPoint;
  }

  public long getOutPoint() {
    return outPoint;
  }

  public long changeInPoint(long inPoint) {
    this.inPoint = inPoint;
    return this.inPoint;
  }

  public long changeOutPoint(long outPoint) {
    this.outPoint = outPoint;
    return this.outPoint;
  }

  public float getFontSize() {
    return fontSize;
  }

  public void setFontSize(float fontSize) {
    this.fontSize = fontSize;
  }

  public PointF getCaptionTranslation() {
    return new PointF(translation.x, translation.y);
  }

  public float getScaleX() {
    return scale;
  }

  public float getRotationZ() {
    return rotation;
  }

  /** Moves the caption by the given offset. */
  public void translateCaption(PointF offset) {
    translation.offset(offset.x, offset.y);
  }

  /** Scales the caption about the anchor, which moves its centre as well. */
  public void scaleCaption(float factor, PointF anchor) {
    scale *= factor;
    translation.x = anchor.x + (translation.x - anchor.x) * factor;
    translation.y = anchor.y + (translation.y - anchor.y) * factor;
  }

  /** Adds the given angle (degrees) to the caption's rotation about its centre. */
  public void rotateCaption(float degrees) {
    rotation = (rotation + degrees) % 360f;
  }

  /** The corners of the caption's box: top left, bottom left, bottom right, top right. */
  public List<PointF> getBoundingRectangleVertices() {
    float halfW = Math.max(1, text.length()) * fontSize * 0.3f * scale;
    float halfH = fontSize * 0.6f * scale;
    double rad = Math.toRadians(rotation);
    float cos = (float) Math.cos(rad);
    float sin = (float) Math.sin(rad);
    float[][] corners = {{-halfW, halfH}, {-halfW, -halfH}, {halfW, -halfH}, {halfW, halfH}};
    List<PointF> result = new ArrayList<>(4);
    for (float[] c : corners) {
      result.add(new PointF(translation.x + c[0] * cos - c[1] * sin,
          translation.y + c[0] * sin + c[1] * cos));
    }
    return result;
  }
}

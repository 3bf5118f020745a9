/*
 * Describes one point of a view's motion: a time, a box (x, y, width, height), easing, anchor mode
 * and custom attributes. The key-frame constructor derives an in-between box from a start state
 * and an end state in one of three ways: along the straight path, placed within the parent, or
 * bent into an arc. loadFromState and setBounds fill a state directly. States sort by time. The
 * readers share one id scheme (1 x, 2 y, 3 width, 4 height) to override the box when computing
 * centers, corners and anchor points, and applyToView uses the values and deltas buffers to
 * measure and lay out a view.
 */
package app.core;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintAttribute;

import java.util.Arrays;
import java.util.LinkedHashMap;

public class MotionState implements Comparable<Object> {
  /**
   * Listed in the slot order that applyToView reads: slot 0 is ignored there, slots 1 to 4 replace
   * x, y, width and height, and slot 5 sets the path rotation.
   */
  static String[] keyNames = {"position", "x", "y", "width", "height", "pathRotate"};
  int anchorMode = MotionDefaults.UNSET;
  float progress;
  float time;
  int relativeTo = 0;
  float x;
  float y;
  float width;
  float height;
  /**
   * NaN means unset until loadFromState copies real values in.
   */
  float scaleX = Float.NaN;
  float scaleY = Float.NaN;
  Easing easing;
  int positionType;
  /**
   * Keeps insertion order, so custom attributes iterate in the order loadFromState added them.
   */
  LinkedHashMap<String, ConstraintAttribute> customAttributes = new LinkedHashMap<>();
  /**
   * Scratch buffers indexed by attribute id. Each starts with 18 slots and is grown by applyToView
   * when a larger id arrives; values is refilled on each call.
   */
  double[] values;
  double[] deltas;

  /**
   * Only time is compared, so states at equal times compare as equal. Any argument that is not a
   * MotionState throws ClassCastException.
   */
  @Override
  public int compareTo(@NonNull Object other) {
    return compareWith((MotionState) other);
  }

  public MotionState() {
    positionType = 0;
    values = new double[18];
    deltas = new double[18];
  }

  /**
   * start and end must already hold their boxes, because every setup method interpolates from
   * their x, y, width and height.
   */
  public MotionState(int parentWidth, int parentHeight, MotionKey frame, MotionState start, MotionState end) {
    this.positionType = 0;
    this.values = new double[18];
    this.deltas = new double[18];
    // The key frame's position type selects how the intermediate position is derived.
    switch (frame.positionType) {
      case 1:
        setupArc(frame, start, end);
        break;
      case 2:
        setupDimensions(parentWidth, parentHeight, frame, start, end);
        break;
      default:
        setupPercent(frame, start, end);
        break;
    }
  }

  void setupPercent(MotionKey frame, MotionState start, MotionState end) {
    // framePosition is a percentage, so 50 gives pv 0.5. The size fractions startX and startY fall
    // back to pv when percentWidth or percentHeight is NaN.
    float pv = frame.framePosition / 100.0f;
    this.progress = pv;
    this.relativeTo = frame.relativeTo;
    float startX = Float.isNaN(frame.percentWidth) ? pv : frame.percentWidth;
    float startY = Float.isNaN(frame.percentHeight) ? pv : frame.percentHeight;
    float endW = end.width;
    float startW = start.width;
    float endH = end.height;
    float startH = start.height;
    this.time = this.progress;
    float startLeft = start.x;
    float startTop = start.y;
    float startCenterX = startLeft + (startW / 2.0f);
    float startCenterY = startTop + (startH / 2.0f);
    float endCenterX = end.x + (endW / 2.0f);
    float endCenterY = end.y + (endH / 2.0f);
    float dx = endCenterX - startCenterX;
    float dy = endCenterY - startCenterY;
    // Width grows by a fraction of the size change, and half of that growth is subtracted from x,
    // so the box widens around its center rather than from its left edge.
    float dw = (endW - startW) * startX;
    this.x = (int) ((startLeft + (dx * pv)) - (dw / 2.0f));
    float dh = (endH - startH) * startY;
    this.y = (int) ((startTop + (dy * pv)) - (dh / 2.0f));
    this.width = (int) (startW + dw);
    this.height = (int) (startH + dh);
    float pathX = Float.isNaN(frame.percentX) ? pv : frame.percentX;
    float pathY = Float.isNaN(frame.altPercentY) ? 0.0f : frame.altPercentY;
    float pathH = Float.isNaN(frame.percentY) ? pv : frame.percentY;
    float pathV = Float.isNaN(frame.altPercentX) ? 0.0f : frame.altPercentX;
    // Records 2 as this state's position type, whatever the key frame's own value was.
    this.positionType = 2;
    // The final position mixes both axis deltas. percentX and percentY weight dx and dy (NaN falls
    // back to pv), and altPercentX and altPercentY cross-mix the other axis (NaN falls back to 0).
    // Example with start (0, 0, 100, 100), end (200, 100, 200, 100), pv 0.5 and no percents: dx is
    // 250, dy is 100 and dw is 50, so x = 0 + 125 - 25 = 100, y = 50, width 150 and height 100.
    // The center (175, 100) lies midway between the centers (50, 50) and (300, 150).
    this.x = (int) ((start.x + (pathX * dx) + (pathV * dy)) - (dw / 2.0f));
    this.y = (int) ((start.y + (pathY * dx) + (dy * pathH)) - (dh / 2.0f));
    this.easing = Easing.of(frame.transitionEasing);
    this.anchorMode = frame.anchorMode;
  }

  void setupDimensions(int parentWidth, int parentHeight, MotionKey frame, MotionState start, MotionState end) {
    float pv = frame.framePosition / 100.0f;
    this.progress = pv;
    this.relativeTo = frame.relativeTo;
    float startX = Float.isNaN(frame.percentWidth) ? pv : frame.percentWidth;
    float startY = Float.isNaN(frame.percentHeight) ? pv : frame.percentHeight;
    float endW = end.width;
    float startW = start.width;
    float endH = end.height;
    float startH = start.height;
    this.time = this.progress;
    float startLeft = start.x;
    float startTop = start.y;
    float endCenterX = end.x + (endW / 2.0f);
    float endCenterY = end.y + (endH / 2.0f);
    float startCenterX = startLeft + (startW / 2.0f);
    float startCenterY = startTop + (startH / 2.0f);
    float dw = (endW - startW) * startX;
    float dh = (endH - startH) * startY;
    this.x = (int) (startLeft + ((endCenterX - startCenterX) * pv) - (dw / 2.0f));
    this.y = (int) (startTop + ((endCenterY - startCenterY) * pv) - (dh / 2.0f));
    this.width = (int) (startW + dw);
    this.height = (int) (startH + dh);
    this.positionType = 3;
    // A set percentX discards the interpolated x and places the box at that fraction of the free
    // parent width. For example, parentWidth 1080, width 150 and percentX 0.5 give x = 930 * 0.5 =
    // 465. percentY works the same way with height.
    if (!Float.isNaN(frame.percentX)) {
      this.x = (int) (((int) (parentWidth - this.width)) * frame.percentX);
    }
    if (!Float.isNaN(frame.percentY)) {
      this.y = (int) (((int) (parentHeight - this.height)) * frame.percentY);
    }
    this.easing = Easing.of(frame.transitionEasing);
    this.anchorMode = frame.anchorMode;
  }

  void setupArc(MotionKey frame, MotionState start, MotionState end) {
    float pv = frame.framePosition / 100.0f;
    this.progress = pv;
    this.relativeTo = frame.relativeTo;
    float startX = Float.isNaN(frame.percentWidth) ? pv : frame.percentWidth;
    float startY = Float.isNaN(frame.percentHeight) ? pv : frame.percentHeight;
    float offX = end.width - start.width;
    float offY = end.height - start.height;
    this.time = this.progress;
    // percentX replaces pv only after the size fractions were taken, so it moves the position
    // along the path without changing how far width and height have grown.
    if (!Float.isNaN(frame.percentX)) {
      pv = frame.percentX;
    }
    float startLeft = start.x;
    float startW2 = start.width / 2.0f;
    float startTop = start.y;
    float startH2 = start.height / 2.0f;
    float endCenterX = end.x + (end.width / 2.0f);
    float endCenterY = end.y + (end.height / 2.0f);
    float startCenterX = startLeft + startW2;
    float startCenterY = startTop + startH2;
    float dx = endCenterX - startCenterX;
    float dy = endCenterY - startCenterY;
    float dx2 = dx * pv;
    float w = offX * startX;
    this.x = (int) ((startLeft + dx2) - (w / 2.0f));
    float dy2 = dy * pv;
    float h = offY * startY;
    this.y = (int) ((startTop + dy2) - (h / 2.0f));
    this.width = (int) (start.width + w);
    this.height = (int) (start.height + h);
    // percentY sets how far the arc bends. The offset (-dy, dx) * rcv is perpendicular to the line
    // between the centers: dx 250, dy 100 and percentY 0.2 shift the point by (-20, 50). NaN gives
    // no bend.
    float rcv = Float.isNaN(frame.percentY) ? 0.0f : frame.percentY;
    float negDy = -dy;
    float offArcX = negDy * rcv;
    float offArcY = dx * rcv;
    this.positionType = 1;
    this.x = (int) ((start.x + dx2) - (w / 2.0f));
    this.y = (int) ((start.y + dy2) - (h / 2.0f));
    // The offset is added after the int cast, so x and y can end up fractional here, unlike in the
    // other setup methods.
    this.x += offArcX;
    this.y += offArcY;
    this.easing = Easing.of(frame.transitionEasing);
    this.anchorMode = frame.anchorMode;
  }

  private static final float rotatedX(float cx, float cy, float rCx, float rCy, float cx2, float cy2) {
    float ox = cx2 - rCx;
    float oy = cy2 - rCy;
    return (ox * cy) - (oy * cx) + rCx;
  }

  private static final float rotatedY(float cx, float cy, float rCx, float rCy, float cx2, float cy2) {
    float ox = cx2 - rCx;
    float oy = cy2 - rCy;
    return (ox * cx) + (oy * cy) + rCy;
  }

  /**
   * Two NaNs count as equal, and a NaN against a number counts as different; otherwise values more
   * than 1e-6 apart differ.
   */
  private boolean isDifferent(float a, float b) {
    if (Float.isNaN(a) || Float.isNaN(b)) {
      if (Float.isNaN(a) != Float.isNaN(b)) {
        return true;
      }
      return false;
    }
    if (Math.abs(a - b) > 1.0E-6f) {
      return true;
    }
    return false;
  }

  /**
   * ORs into slots 0 to 4 (time, x, y, width, height) and never resets a true flag, so flags
   * accumulate across calls unless the caller clears setAction. disableAutoTransition forces the x
   * and y flags true.
   */
  void collectChanges(MotionState target, boolean[] setAction, String[] transitionKeys, boolean disableAutoTransition) {
    setAction[0] = setAction[0] | isDifferent(this.time, target.time);
    setAction[1] = setAction[1] | (disableAutoTransition | isDifferent(this.x, target.x));
    setAction[2] = setAction[2] | (disableAutoTransition | isDifferent(this.y, target.y));
    setAction[3] = setAction[3] | isDifferent(this.width, target.width);
    setAction[4] = setAction[4] | isDifferent(this.height, target.height);
  }

  /**
   * Ids 1 to 4 in toUse replace x, y, width and height with the matching data entry; other ids are
   * ignored. The center goes to point[tx] and point[tx + 1], so x 10 with width 100 gives 60.
   */
  void getCenterPoint(int[] toUse, double[] data, float[] point, int tx) {
    float pathX = this.x;
    float pathY = this.y;
    float w = this.width;
    float h = this.height;
    for (int i = 0; i < toUse.length; i++) {
      float v = (float) data[i];
      int id = toUse[i];
      if (id != 1) {
        if (id != 2) {
          if (id != 3) {
            if (id == 4) {
              h = v;
            }
          } else {
            w = v;
          }
        } else {
          pathY = v;
        }
      } else {
        pathX = v;
      }
    }
    point[tx] = pathX + (w / 2.0f) + 0.0f;
    point[tx + 1] = pathY + (h / 2.0f) + 0.0f;
  }

  /**
   * Lays out view from this state's box, overridden by interpolated values. Slot i holds
   * attributeValues plus splineData[i] when either is present; slots 1 to 4 replace x, y, width
   * and height, and slot 5 is a path rotation. splineData, when given, must be at least as long as
   * values.
   */
  void applyToView(View view, int[] attributeIds, double[] attributeValues, double[] deltaT, double[] splineData) {
    int i;
    // Only the last id is checked, so attributeIds must end with its largest id. The arrays are
    // then sized to that id plus one, so a last id of 20 gives 21 slots.
    if (attributeIds.length != 0 && this.values.length <= attributeIds[attributeIds.length - 1]) {
      int maxId = attributeIds[attributeIds.length - 1] + 1;
      this.values = new double[maxId];
      this.deltas = new double[maxId];
    }
    // NaN marks slots this call did not supply, so values left from an earlier call are ignored.
    Arrays.fill(this.values, Double.NaN);
    for (i = 0; i < attributeIds.length; i++) {
      this.values[attributeIds[i]] = attributeValues[i];
      this.deltas[attributeIds[i]] = deltaT[i];
    }
    float pathRotation = Float.NaN;
    float dx = 0.0f;
    float dy = 0.0f;
    float dw = 0.0f;
    float dh = 0.0f;
    float fx = this.x;
    float fy = this.y;
    float fw = this.width;
    float fh = this.height;
    for (i = 0; i < this.values.length; i++) {
      float v = 0.0f;
      if (!Double.isNaN(this.values[i]) || (splineData != null && splineData[i] != 0.0d)) {
        double sum = 0.0d;
        if (splineData != null) {
          sum = splineData[i];
        }
        if (!Double.isNaN(this.values[i])) {
          sum = this.values[i] + sum;
        }
        v = (float) sum;
        float deltaV = (float) this.deltas[i];
        switch (i) {
          case 0:
            break;
          case 1:
            dx = deltaV;
            fx = v;
            break;
          case 2:
            dy = deltaV;
            fy = v;
            break;
          case 3:
            dw = deltaV;
            fw = v;
            break;
          case 4:
            dh = deltaV;
            fh = v;
            break;
          case 5:
            pathRotation = v;
            break;
        }
      }
    }
    boolean applyChange = false;
    if (!Float.isNaN(pathRotation)) {
      float r = Float.isNaN(Float.NaN) ? 0.0f : Float.NaN;
      // Adds the angle of the center's motion, atan2(dy + dh/2, dx + dw/2) in degrees, to the path
      // rotation. X and y deltas of 1 with no size change add 45 degrees.
      view.setRotation((float) (r + (pathRotation + Math.toDegrees(Math.atan2(dy + (dh / 2.0f), dx + (dw / 2.0f))))));
    } else if (!Float.isNaN(Float.NaN)) {
      view.setRotation(Float.NaN);
    }
    // Adding 0.5 before the int cast rounds non-negative edges. Right and bottom are rounded from
    // the full sum, so fx 10.6 and fw 100 give left 11 and right 111.
    int l = (int) (fx + 0.5f);
    int t = (int) (fy + 0.5f);
    int r2 = (int) (fx + 0.5f + fw);
    int b = (int) (fy + 0.5f + fh);
    // The view is remeasured with MeasureSpec.EXACTLY (1073741824) only when its size changes, so
    // its content is measured at the new size before layout places it. An unchanged size goes
    // straight to layout.
    if ((r2 - l != view.getMeasuredWidth() || b - t != view.getMeasuredHeight())) {
      applyChange = true;
    }
    if (applyChange) {
      view.measure(View.MeasureSpec.makeMeasureSpec(r2 - l, 1073741824), View.MeasureSpec.makeMeasureSpec(b - t, 1073741824));
    }
    view.layout(l, t, r2, b);
  }

  /**
   * Uses the same id overrides as getCenterPoint and writes eight floats from out[offset]:
   * top-left, top-right, bottom-right, bottom-left. Left 0, top 0, width 10 and height 20 give 0,0
   * 10,0 10,20 0,20.
   */
  void getRectCorners(int[] toUse, double[] data, float[] out, int offset) {
    float left = this.x;
    float top = this.y;
    float w = this.width;
    float h = this.height;
    for (int i = 0; i < toUse.length; i++) {
      float v = (float) data[i];
      int id = toUse[i];
      if (id != 0) {
        if (id != 1) {
          if (id != 2) {
            if (id != 3) {
              if (id == 4) {
                h = v;
              }
            } else {
              w = v;
            }
          } else {
            top = v;
          }
        } else {
          left = v;
        }
      }
    }
    float right = left + w;
    float bottom = top + h;
    Float.isNaN(Float.NaN);
    Float.isNaN(Float.NaN);
    float cornerRight = 0.0f + right;
    float cornerBottom = 0.0f + bottom;
    float bX = 0.0f + left;
    float bY = 0.0f + bottom;
    int tx = offset + 1;
    out[offset] = 0.0f + left;
    int tx2 = tx + 1;
    out[tx] = 0.0f + top;
    int tx3 = tx2 + 1;
    out[tx2] = 0.0f + right;
    int tx4 = tx3 + 1;
    out[tx3] = 0.0f + top;
    int tx5 = tx4 + 1;
    out[tx4] = cornerRight;
    int tx6 = tx5 + 1;
    out[tx5] = cornerBottom;
    out[tx6] = bX;
    out[tx6 + 1] = bY;
  }

  /**
   * Unlike the other readers, this starts x, y, width and height at 0 rather than from the fields,
   * so only ids present in mask contribute. offsetX and offsetY pick a point across the box: 0 is
   * the left or top edge, 1 the right or bottom edge, and 0.5 the center. For example, x 10, width
   * 100 and offsetX 0.5 give 60.
   */
  void getPoint(float offsetX, float offsetY, float[] point, int[] mask, double[] bounds, double[] center) {
    float pathX = 0.0f;
    float pathY = 0.0f;
    float pathW = 0.0f;
    float pathH = 0.0f;
    for (int i = 0; i < mask.length; i++) {
      float v = (float) bounds[i];
      double d = center[i];
      int id = mask[i];
      if (id != 0) {
        if (id != 1) {
          if (id != 2) {
            if (id != 3) {
              if (id == 4) {
                pathH = v;
              }
            } else {
              pathW = v;
            }
          } else {
            pathY = v;
          }
        } else {
          pathX = v;
        }
      }
    }
    float left = pathX - (0.0f * pathW) / 2.0f;
    float top = pathY - (0.0f * pathH) / 2.0f;
    point[0] = 0.0f + (((pathW * 1.0f) + left) * offsetX) + (left * (1.0f - offsetX));
    point[1] = 0.0f + (((pathH * 1.0f) + top) * offsetY) + (top * (1.0f - offsetY));
  }

  /**
   * Packs values in toUse order from the list time, x, y, width, height, scaleX. Ids 6 and above
   * are skipped without leaving a gap, so toUse {1, 2, 7, 3} fills data with x, y, width. data
   * needs one entry per accepted id.
   */
  void fillValues(double[] data, int[] toUse) {
    float[] returnVal = {this.time, this.x, this.y, this.width, this.height, this.scaleX};
    int ct = 0;
    for (int i = 0; i < toUse.length; i++) {
      if (toUse[i] < returnVal.length) {
        data[ct] = returnVal[toUse[i]];
        ct++;
      }
    }
  }

  boolean hasCustomAttribute(String attribute) {
    return this.customAttributes.containsKey(attribute);
  }

  /**
   * For an absent key, get returns null and this call throws NullPointerException, so check
   * hasCustomAttribute first.
   */
  int getCustomValueCount(String attribute) {
    return this.customAttributes.get(attribute).ˋ();
  }

  /**
   * When ˋ() is 1, writes ˎ() at value[index]. Otherwise it passes a fresh float array of that
   * size to ˊ and copies the array into value from index onward. Returns the count written so
   * callers can advance their index; value needs room for that many entries.
   */
  int getCustomValues(String attribute, double[] value, int index) {
    ConstraintAttribute custom = this.customAttributes.get(attribute);
    if (custom.ˋ() == 1) {
      value[index] = custom.ˎ();
      return 1;
    }
    int n = custom.ˋ();
    float[] f = new float[n];
    custom.ˊ(f);
    int index2 = index;
    for (float c : f) {
      value[index2] = c;
      index2++;
    }
    return n;
  }

  void setBounds(float x, float y, float w, float h) {
    this.x = x;
    this.y = y;
    this.width = w;
    this.height = h;
  }

  /**
   * Float.compare orders NaN after all numbers and -0.0 before 0.0, so the ordering is total even
   * for NaN times.
   */
  public int compareWith(@NonNull MotionState other) {
    return Float.compare(this.time, other.time);
  }

  /**
   * Copies easing, anchor mode, scaleX and relativeTo from the motion part and scaleY from the
   * layout part; the box is not touched. Custom attributes are merged into the map, each key
   * replacing any earlier entry, except entries whose ˊ() is STRING_TYPE, which are skipped.
   */
  public void loadFromState(LayoutSpec.Spec state) {
    this.easing = Easing.of(state.motion.transitionEasing);
    this.anchorMode = state.motion.anchorMode;
    this.scaleX = state.motion.scaleX;
    this.relativeTo = state.motion.relativeTo;
    this.scaleY = state.layout.scaleY;
    for (String key : state.customAttributes.keySet()) {
      ConstraintAttribute custom = state.customAttributes.get(key);
      if (custom.ˊ() != ConstraintAttribute.AttributeType.STRING_TYPE) {
        this.customAttributes.put(key, custom);
      }
    }
  }
}

/*
 * Evaluates a two-dimensional path over time for use as a CurveFit, with one segment per pair of
 * neighbouring time points. The constructor turns each segment's curve code into a mode and builds
 * a CurveSegment from the two points. A segment is either a straight line or a quarter ellipse,
 * whose angle is re-timed through a lookup table so that distance along the arc grows evenly with
 * time. Every getPos and getSlope variant clamps the time to the covered range and picks the first
 * segment ending at or after it. For arcs it calls updateTrig before reading the point or tangent,
 * since those read the cached sine and cosine.
 */
package app.core;

import androidx.constraintlayout.motion.utils.CurveFit;

import java.util.Arrays;

class CurveSpline extends CurveFit {
  CurveSegment[] segments;
  private final double[] positions;
  @Override
  public void getPos(double time, double[] outPosition) {
    // Clamping makes times before the first point or after the last one return the endpoints; a
    // NaN time fails every comparison and leaves outPosition unchanged.
    double t = time < segments[0].startX ? segments[0].startX
          : time > segments[segments.length - 1].endX ? segments[segments.length - 1].endX : time;
      for (int j = 0; j < segments.length; j++) {
        if (t <= segments[j].endX) {
          if (segments[j].isLinear) {
            outPosition[0] = segments[j].lerpX(t);
            outPosition[1] = segments[j].lerpY(t);
            return;
          }
          // updateTrig stores sine and cosine in the segment and pointX and pointY read them, so
          // the two calls must stay in this order.
          segments[j].updateTrig(t);
          outPosition[0] = segments[j].pointX();
          outPosition[1] = segments[j].pointY();
          return;
        }
      }
  }

  @Override
  public void getPos(double time, float[] outPosition) {
    double t = time < segments[0].startX ? segments[0].startX
          : time > segments[segments.length - 1].endX ? segments[segments.length - 1].endX : time;
      for (int j = 0; j < segments.length; j++) {
        if (t <= segments[j].endX) {
          if (segments[j].isLinear) {
            outPosition[0] = (float) segments[j].lerpX(t);
            outPosition[1] = (float) segments[j].lerpY(t);
            return;
          }
          segments[j].updateTrig(t);
          outPosition[0] = (float) segments[j].pointX();
          outPosition[1] = (float) segments[j].pointY();
          return;
        }
      }
  }
  @Override
  public void getSlope(double time, double[] outVelocity) {
    double t = time < segments[0].startX ? segments[0].startX
          : time > segments[segments.length - 1].endX ? segments[segments.length - 1].endX : time;
      for (int j = 0; j < segments.length; j++) {
        if (t <= segments[j].endX) {
          // For a straight segment the velocity is constant: originX and originY hold dX and dY
          // divided by the segment's duration.
          if (segments[j].isLinear) {
            outVelocity[0] = segments[j].constantX(t);
            outVelocity[1] = segments[j].constantY(t);
            return;
          }
          segments[j].updateTrig(t);
          outVelocity[0] = segments[j].tangentX();
          outVelocity[1] = segments[j].tangentY();
          return;
        }
      }
  }

  @Override
  public double getPos(double time, int dimension) {
    double t = time < segments[0].startX ? segments[0].startX
          : time > segments[segments.length - 1].endX ? segments[segments.length - 1].endX : time;
      for (int j = 0; j < segments.length; j++) {
        if (t <= segments[j].endX) {
          if (segments[j].isLinear) {
            if (dimension == 0) {
              return segments[j].lerpX(t);
            }
            return segments[j].lerpY(t);
          }
          segments[j].updateTrig(t);
          if (dimension == 0) {
            return segments[j].pointX();
          }
          return segments[j].pointY();
        }
      }
    // Reached only when no segment matched, as with a NaN time.
    return Double.NaN;
  }

  @Override
  public double getSlope(double time, int dimension) {
    double t = time < segments[0].startX ? segments[0].startX : time;
    t = t > segments[segments.length - 1].endX ? segments[segments.length - 1].endX : t;
      for (int j = 0; j < segments.length; j++) {
        if (t <= segments[j].endX) {
          if (segments[j].isLinear) {
            if (dimension == 0) {
              return segments[j].constantX(t);
            }
            return segments[j].constantY(t);
          }
          segments[j].updateTrig(t);
          if (dimension == 0) {
            return segments[j].tangentX();
          }
          return segments[j].tangentY();
        }
      }
    return Double.NaN;
  }


  @Override
  public double[] getTimePoints() {
    // Returns the very array given to the constructor, so later changes to either are shared.
    return positions;
  }

  /**
   * Spline Constructor. Requires the curve types in order, the time points in order,
   * and the values for each time point in order.
   *
   * @param curve The curve types
   * @param time  Time points
   * @param y     The values
   */

  public CurveSpline(int[] curve, double[] time, double[][] y) {
    // Needs at least two strictly increasing time points, at least time.length - 1 curve codes and
    // at least two values per point; y[i][0] is used as x and y[i][1] as y.
    positions = time;
    segments = new CurveSegment[time.length - 1];
    // direction remembers the last arc mode, so a code 3 after a linear segment flips relative to
    // the arc before it; an unknown code on the first segment gives SOFT_END.
    int direction = CurveSegment.SOFT_END;
    int mode = CurveSegment.SOFT_END;
    for (int i = 0; i < segments.length; i++) {
      // 0: linear, 1 and 2: fixed arc direction, 3: flip the previous direction, other: keep the previous mode
      switch (curve[i]) {
        case 0:
          mode = CurveSegment.LINEAR;
          break;
        case 1:
          direction = CurveSegment.SOFT_END;
          mode = CurveSegment.SOFT_END;
          break;
        case 2:
          direction = CurveSegment.SOFT_START;
          mode = CurveSegment.SOFT_START;
          break;
        case 3:
          mode = direction == CurveSegment.SOFT_END ? CurveSegment.SOFT_START : CurveSegment.SOFT_END;
          direction = mode;
          break;
        default:
          break;
      }
      segments[i] = new CurveSegment(mode, time[i], time[i + 1], y[i][0], y[i][1], y[i + 1][0], y[i + 1][1]);
    }
  }


  /**
   * One piece of the path; for arcs, originX, originY and the signed scales are set so that angle
   * 0 and a right angle land on the two endpoints.
   */
  static class CurveSegment {
    double startX;
    double endX;
    double startPointX;
    double endPointX;
    double startPointY;
    double endPointY;
    double arcLength;
    double scaleX;
    double scaleY;
    double originX;
    double originY;
    boolean isLinear = false;
    boolean isReversed;
    double sinValue;
    double cosValue;
    double scaledLength;
    double invSpan;
    static final int LINEAR = 3;
    static final int SOFT_START = 2;
    static final int SOFT_END = 1;
    /**
     * Static scratch space for every segment: each buildArcTable overwrites it, and only the
     * segment's own arcTable keeps the result.
     */
    static private double[] arcLengths = new double[91];
    double[] arcTable;

    CurveSegment(int mode, double startX, double endX,
                 double x1, double y1, double x2, double y2) {
      // SOFT_END segments run their angle backwards, from a right angle at startX to 0 at endX.
      isReversed = mode == SOFT_END;

      this.startX = startX;
      this.endX = endX;
      // Becomes infinite when startX equals endX, which is why the time points must differ.
      invSpan = 1 / (endX - this.startX);

      if (LINEAR == mode)
        isLinear = true;


      double dX = x2 - x1;
      double dY = y2 - y1;

      // A near-zero span in x or y makes the ellipse degenerate, so such segments become straight
      // lines; here originX and originY hold the constant velocity read by constantX and
      // constantY.
      if (isLinear || Math.abs(dX) < 0.001 || Math.abs(dY) < 0.001) {
        isLinear = true;
        startPointX = x1;
        endPointX = x2;
        startPointY = y1;
        endPointY = y2;
        arcLength = Math.hypot(dY, dX);
        scaledLength = arcLength * invSpan;
        double dt = endX - this.startX;
        originX = dX / dt;
        originY = dY / dt;
        return;
      }

      arcTable = new double[101];

      // Example for SOFT_START from (0,0) to (2,1): scaleX 2, scaleY -1, origin (0,1); angle 0
      // gives (0,0) and a right angle gives (2,1).
      scaleX = dX * (isReversed ? -1 : 1);
      scaleY = dY * (isReversed ? 1 : -1);
      originX = isReversed ? x2 : x1;
      originY = isReversed ? y1 : y2;

      buildArcTable(x1, y1, x2, y2);

      scaledLength = arcLength * invSpan;
    }

    void updateTrig(double timePoint) {
      // Turns time into a 0..1 fraction of the segment, counted from endX for reversed segments,
      // maps it through arcTable to an angle fraction and scales that to a quarter turn.
      double t = arcFraction((isReversed ? endX - timePoint : timePoint - this.startX) * invSpan);
      double angle = t * (Math.PI / 2);
      sinValue = Math.sin(angle);
      cosValue = Math.cos(angle);
    }

    double pointX() {
      return originX + scaleX * sinValue;
    }

    double pointY() {
      return originY + scaleY * cosValue;
    }

    /**
     * The derivative direction of the ellipse point is normalised and scaled to scaledLength, the
     * arc length divided by the duration, so speed is even along the arc; reversed segments negate
     * it because their angle falls as time rises.
     */
    double tangentX() {
      double direX = (scaleX * cosValue), direY = -scaleY * sinValue;
      double len = scaledLength / Math.hypot(direX, direY);
      if (isReversed) {
        return -direX * len;
      }
      return direX * len;
    }

    double tangentY() {
      double direX = (scaleX * cosValue), direY = -scaleY * sinValue;
      double len = scaledLength / Math.hypot(direX, direY);
      if (isReversed) {
        return -direY * len;
      }
      return direY * len;
    }

    public double lerpX(double x) {
      double t = (x - this.startX) * invSpan;
      return startPointX + t * (endPointX - startPointX);
    }

    public double lerpY(double x) {
      double t = (x - startX) * invSpan;
      return startPointY + t * (endPointY - startPointY);
    }

    /**
     * Both ignore their argument and return the velocity stored for straight segments.
     */
    public double constantX(double t) {
      return originX;
    }

    public double constantY(double t) {
      return originY;
    }

    /**
     * Linear interpolation in arcTable: t 0.255 gives table position 25.5, halfway between
     * arcTable[25] and arcTable[26]. Clamping values outside 0..1 also keeps outIndex + 1 inside
     * the table.
     */
    double arcFraction(double t) {
      if (t <= 0)
        return 0;
      if (t >= 1) return 1;

      double tablePos = t * (arcTable.length - 1);
      int outIndex = (int) tablePos;
      double fraction = tablePos - outIndex;
      double value = arcTable[outIndex];
      double nextValue = arcTable[outIndex + 1];

      return value + fraction * (nextValue - value);
    }

    /**
     * Samples the quarter ellipse at 91 angles one degree apart, sums chord lengths into
     * arcLengths, keeps the total in arcLength and normalises to 0..1. It then inverts this: each
     * of the 101 arcTable entries holds the angle fraction where that share of the length is
     * reached.
     */
    private void buildArcTable(double x1, double y1, double x2, double y2) {
      double sampleX = 0, sampleY = 0, prevX = 0, prevY = 0;

      double dX = x2 - x1;
      double dY = y1 - y2;

      double dist = 0;
      for (int i = 0; i < arcLengths.length; i++) {
        double radPos = Math.toRadians(i * 90.0 / (arcLengths.length - 1));

        sampleX = Math.sin(radPos) * dX;
        sampleY = Math.cos(radPos) * dY;
        if (i > 0) {
          dist += Math.hypot(sampleX - prevX, sampleY - prevY);
          arcLengths[i] = dist;
        }

        prevX = sampleX;
        prevY = sampleY;
      }
      // Store the final length
      arcLength = dist;
      for (int i = 0; i < arcLengths.length; i++) {
        arcLengths[i] /= dist;
      }

      for (int i = 0; i < arcTable.length; i++) {
        double normalizedProgress = i / (double) (arcTable.length - 1);
        // arcLengths rises monotonically, as binarySearch needs; a miss returns minus the
        // insertion point minus one, so -index - 2 is the last entry below the target.
        int index = Arrays.binarySearch(arcLengths, normalizedProgress);

        if (index >= 0) {
          arcTable[i] = (index / (double) (arcLengths.length - 1));
        } else if (index == -1) {
          arcTable[i] = 0;
        } else {
          int interval = -index - 2;
          double valOne = arcLengths[interval];
          double valTwo = arcLengths[interval + 1];
          double fraction = (normalizedProgress - valOne) / (valTwo - valOne);
          // Example: a target one quarter of the way from arcLengths[44] to arcLengths[45] gives
          // 44.25 / 90 as the angle fraction.
          arcTable[i] = (interval + fraction) / (arcLengths.length - 1);
        }
      }
    }

  }


}

/*
 * Interpolator that scales input by 8. Below x = 1 it follows x - (1 - e^-x); above that it rises
 * from 1/e toward 1 as 1 - e^(1-x), scaled to reach 1 at the end.
 */
package app.core;

import android.view.animation.Interpolator;

public class SpringInterpolator implements Interpolator {

  // Normalises the curve so that an input of 1 maps to 1
  private static final float scale = 1 / overshootCurve(1f);
  /**
   * With scale = 1/curve(1) this works out to zero up to float rounding, so it only slightly
   * shifts positive outputs.
   */
  private static final float offset = 1f - scale * overshootCurve(1f);

  private static float overshootCurve(final float input) {
    final float x = input * 8f;
    if (x < 1f) {
      return (x - (1 - (float) Math.exp(-x)));
    } else {
      // The first piece's value at x = 1, which is e^-1, so the two pieces meet without a jump.
      final float start = 0.36787945f;
      return start + (1 * (1 - (float) Math.exp(1 - x))) * (1 - start);
    }
  }

  @Override
  public float getInterpolation(float input) {
    float value = scale * overshootCurve(input);
    return value > 0f ? value + offset : value;
  }
}

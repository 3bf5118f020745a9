/*
 * Converts between dp and pixels using the system display density, rounding to the nearest pixel
 * by adding 0.5 before truncating; for example, 10 dp at density 2.75 gives 28 px.
 */
package app.core;

import android.content.res.Resources;

public class DensityUtil {

  public float density = Resources.getSystem().getDisplayMetrics().density;

  public DensityUtil() {
  }

  public int scaleDp(float value) {
    return (int) (value * density + 0.5f);
  }

  public static int dpToPx(float dpValue) {
    return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
  }

  public static float pxToDp(int pxValue) {
    return pxValue / Resources.getSystem().getDisplayMetrics().density;
  }
}

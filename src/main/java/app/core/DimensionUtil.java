/*
 * Converts between dp and pixels and reads the screen size, all from the context's resources'
 * DisplayMetrics. The aliases each call toPx, dpToPx or getScreenWidth/Height, so a change to one
 * of those methods changes its aliases too.
 */
package app.core;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DimensionUtil {

  private static DisplayMetrics metrics(Context context) {
    return context.getResources().getDisplayMetrics();
  }

  public static float toPx(Context context, float dp) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context));
  }

  public static float intToPx(Context context, int dp) {
    return toPx(context, dp);
  }

  public static int dpToPx(Context context, int dp) {
    // Rounds to the nearest pixel: at density 2.625, 10 dp is 26.25 px and returns 26.
    return Math.round(toPx(context, dp));
  }

  public static int dp2px(Context context, int dp) {
    return dpToPx(context, dp);
  }

  public static int dip2px(Context context, int dp) {
    return dpToPx(context, dp);
  }

  public static int pxToDp(Context context, int px) {
    // Divides by density and rounds: 26 px at density 2.625 is about 9.9, which returns 10.
    return Math.round(px / metrics(context).density);
  }

  public static int getScreenWidth(Context context) {
    return metrics(context).widthPixels;
  }

  public static int getScreenHeight(Context context) {
    return metrics(context).heightPixels;
  }

  public static int screenWidth(Context context) {
    return getScreenWidth(context);
  }

  public static int getWidthPx(Context context) {
    return getScreenWidth(context);
  }

  public static int getHeightPx(Context context) {
    return getScreenHeight(context);
  }
}
